/*
 * Shows one sensor's name, temperature, humidity and battery level, read once in onCreate from a
 * SmartControl passed in the launching Intent; the back control closes the screen.
 */
package com.qualetro.iot;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualetro.iot.vo.SmartControl;

public class SensorThtbActivity extends BaseActivity{
	private TextView tv_name;
	private TextView tv_electricity;
	private TextView tv_temperature;
	private TextView tv_humidity;
	private SmartControl deviceInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sensor_thtb_main);
		
		// The launcher must put a SmartControl under the "info" key, because the setText calls
		// below dereference it.
		deviceInfo = (SmartControl)getIntent().getSerializableExtra("info");
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_electricity = (TextView) findViewById(R.id.tv_electricity);
		tv_temperature = (TextView) findViewById(R.id.tv_temperature);
		tv_humidity = (TextView) findViewById(R.id.tv_humidity);
		
		tv_name.setText(deviceInfo.getDEVICENAME());
		// Each value is appended to a Chinese label prefix, so a null reading displays as the text
		// "null".
		tv_temperature.setText("温度:"+deviceInfo.getTEP());
		tv_humidity.setText("湿度:"+deviceInfo.getHUMIDITY());
		tv_electricity.setText("电量:"+deviceInfo.getBATTERY());
		
		findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the activity returns to whichever screen started it.
				finish();
			}
		});
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
}
