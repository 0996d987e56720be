/*
 * Switches one device on or off and, for device IDs 512 and 514, can also stop it. The device
 * comes in the Serializable info extra. open, close and stop each send a type 2 smart.control
 * local broadcast with the device UID and a status of 1, 0 or 2. open and close then swap the
 * large icon according to the device ID.
 */
package com.qualetro.iot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualetro.iot.vo.SmartControl;

public class SwitchActivity extends BaseActivity {
	private SmartControl deviceInfo;
	// 0 关闭 1 打开
	private int isOpen = 0;
	private ImageView iv_switch;
	private Button  bt_stop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_switch_main);
		deviceInfo = (SmartControl) getIntent().getSerializableExtra("info");
 		// DEVICESTATE and DEVICEID are strings parsed as ints; a null or non-numeric value throws
 		// NumberFormatException, and a missing info extra leads to a NullPointerException.
 		isOpen = Integer.parseInt(deviceInfo.getDEVICESTATE());
 		iv_switch = (ImageView) findViewById(R.id.iv_switch);
 		bt_stop=(Button) findViewById(R.id.bt_stop);
 		int DEVICEID = Integer.parseInt(deviceInfo.getDEVICEID());
 		// Only IDs 512 and 514 show the stop button, the same IDs that get the closure icons in
 		// open and close.
 		if(DEVICEID == 512||DEVICEID==514){
 			bt_stop.setVisibility(View.VISIBLE);
 		}
 		
 		findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}

	/**
	 * 打开
	 * 
	 * @param V
	 */
	public void open(View V) {
		// The public void name(View) form is what a layout's android:onClick needs; the view
		// argument itself is not used.
		isOpen = 1;
		swich(isOpen);
 	    int DEVICEID = Integer.parseInt(deviceInfo.getDEVICEID());
	    if(DEVICEID == 512||DEVICEID==514){
	    	iv_switch.setImageResource(R.drawable.icon_device_closure_open_big);	
	    }else{
	    	iv_switch.setImageResource(R.drawable.icon_device_outlet_normal);
	    }
	}

	private void swich(int isOpen) {
		Intent intent = new Intent();
		// 设置intent的Action属性
		intent.setAction("smart.control");
		intent.putExtra("type", 2);
		// senceId is always 0 here; status carries 1 for open, 0 for close and 2 for stop.
		intent.putExtra("senceId", 0);
		intent.putExtra("uid", deviceInfo.getUID());
		intent.putExtra("status", isOpen);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * 关闭
	 * 
	 * @param V
	 */
	public void close(View V) {
		isOpen = 0;
		swich(isOpen);
		System.out.println("close" + isOpen);
 		int DEVICEID = Integer.parseInt(deviceInfo.getDEVICEID());
	    if(DEVICEID == 512||DEVICEID==514){
	    	iv_switch.setImageResource(R.drawable.icon_device_closure_close_big);	
	    }else{
	    	iv_switch.setImageResource(R.drawable.icon_device_outlet_pressed);
	    }
	}

	public void stop(View V){
		// 状态 2 为停止
		swich(2);
		Toast.makeText(this, "窗帘停止", Toast.LENGTH_SHORT).show();
	}
}
