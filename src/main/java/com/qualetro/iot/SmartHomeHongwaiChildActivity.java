/*
 * Shows the infrared devices of one area, whose id arrives as the "CELLID" intent extra. Every
 * onResume sends a list request with flag 1, and OnResponse refills the shared smartControls list
 * and hands it to the adapter. A tap opens a device screen chosen by the item's TYPE. A long press
 * offers edit or delete, and a successful delete reply (flag 2) runs the list request again. Each
 * request carries the indoor-unit id from preferences, a millisecond timestamp and a key that
 * C2BHttpRequest derives from both.
 */
package com.qualetro.iot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.qualetro.iot.adapter.SmartHongwaiChildAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.popuwindow.AddIRScenePopuWindow;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.iot.vo.RsSmartControlList;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeHongwaiChildActivity extends BaseActivity implements HttpListener,View.OnClickListener {

	private C2BHttpRequest c2bHttpRequest;
	private List<SmartControl> smartControls;
	private Context context;
	/**
	 * Public and static, so other classes can read it; it is overwritten each time this activity
	 * is created, with whatever the new intent carries.
	 */
	public static String currentCellid;
	private SmartHongwaiChildAdapter sceneAdapter;
	private String NAME;

	/**
	 * Kept only so onResume can close the popup that the add button opened and drop the reference
	 * before reloading.
	 */
	private AddIRScenePopuWindow addIRScenePopuWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.smart_home_hongwai_child);
		
		ListView lv = (ListView) findViewById(R.id.message_listView1);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
		// Created before the adapter, so the adapter and OnResponse share this one list instance.
		smartControls = new ArrayList<SmartControl>();
        c2bHttpRequest = new C2BHttpRequest(this, this);
        
        Intent intent=getIntent();
        currentCellid=intent.getStringExtra("CELLID");
        sceneAdapter = new SmartHongwaiChildAdapter(context, smartControls);
		lv.setAdapter(sceneAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes smartControls directly because the adapter was built on the
				// same list.
				SmartControl smart = smartControls.get(position);
				if(smart!=null)
				{
					String type=smart.getTYPE();
					// Only types "A" and "D" open a screen; "B", "C" and any other type do nothing
					// on tap.
					switch (type) {
					case "A":
						startDeviceAcitity(DeviceKnowAirActivity.class, smart);
						break;
					case "B":

						break;
					case "C":

						break;
					case "D":
						
						startDeviceAcitity(DeviceKnowTVActivity.class, smart);
						break;

					default:
						break;
					}
				}
					
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The item at position is read only when a button is pressed, not when the dialog
				// opens.
				AlertDialog.Builder builder = new AlertDialog.Builder(SmartHomeHongwaiChildActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle("操作");
				builder.setPositiveButton("编辑", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SmartControl smart = smartControls.get(position);
						Intent intent=new Intent(SmartHomeHongwaiChildActivity.this, IREditActivity.class);
						intent.putExtra("UID", smart.getUID());
						intent.putExtra("NAME", smart.getNAME());
						intent.putExtra("TYPE", smart.getTYPE());
						// Passes this screen's area id along so the edit screen works on the same
						// area.
						intent.putExtra("CELLID", currentCellid);
						startActivity(intent);
					}
				} ).setNegativeButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SmartControl smart = smartControls.get(position);
						String rid = PrefrenceUtils.getStringUser_("INDOORUNITID", SmartHomeHongwaiChildActivity.this);
						// The same timestamp string goes into both the key and the TIMESTAMP
						// parameter.
						String timestamp = "" + System.currentTimeMillis();
	                    String fkey = c2bHttpRequest.getKey("" + rid, timestamp);
	                    c2bHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appIndoorUnit/delEt.do?" + "INDOORUNITID=" + rid + "&UID=" + smart.getUID() +"" +
								"&FKEY=" + fkey + "&TIMESTAMP=" + timestamp, 2);
					}
				});
				AlertDialog ad = builder.create();
				ad.show();
				return true;
			}
		});
	}
	
	/**
	 * Sends the whole SmartControl as the "smartControl" extra; putExtra with an object needs it
	 * to be Serializable or Parcelable.
	 */
	private void startDeviceAcitity(Class<?> cls, SmartControl smart) {
		Intent intent=new Intent();
		intent.setClass(SmartHomeHongwaiChildActivity.this, cls);
		intent.putExtra("smartControl", smart);
		startActivity(intent);
    }
	
	
	
	@Override
    protected void onResume() {
        super.onResume();
        // Returning from the add popup's target screen lands here, so the popup is dismissed if it
        // is still visible and then released.
        if (addIRScenePopuWindow != null) {
            if (addIRScenePopuWindow.isShowing()) {
                addIRScenePopuWindow.dismiss();
            }
            addIRScenePopuWindow = null;
        }
        inResume();
    }

    /**
     * Loads the devices for currentCellid, and the reply comes back as flag 1. Because this runs
     * on every resume and after each successful delete, changes made on the edit or device screens
     * show up on return.
     */
    public void inResume() {
        String rid = PrefrenceUtils.getStringUser("INDOORUNITID", context);
        String timestamp = "" + System.currentTimeMillis();
        String fkey = c2bHttpRequest.getKey("" + rid, timestamp);
        c2bHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appIndoorUnit/getEt.do?" + "INDOORUNITID=" + rid + "&CELLID=" + currentCellid + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp, 1);


    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void OnResponse(String response, int flag) {
		if (response != null) {
			BaseModel baseModel;
			switch (flag) {
			case 1:
				// The list is cleared before parsing. A reply whose code is not "101" therefore
				// leaves it empty, while the adapter is only told about the change on success.
				smartControls.clear();
				baseModel=DataPaser.json2Bean(response, RsSmartControlList.class);
				// "101" is the success code checked in every branch of both screens.
				if("101".equals(baseModel.getCode())){
					for(SmartControl smart:((RsSmartControlList)baseModel).getData()){
						smartControls.add(smart);
					}
					sceneAdapter.setDeviceInfos(smartControls);
				}else{
					ToastUtil.showMessage(context, baseModel.getMsg());
				}
				
				break;
			case 2:
				baseModel=DataPaser.json2Bean(response, BaseModel.class);
				if("101".equals(baseModel.getCode())){
					// The device is not removed locally; the list is fetched again instead.
					inResume();
					Toast.makeText(context, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
				
			default:
				break;
			}
		}
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			 
			// Stored so that onResume can dismiss it later.
			addIRScenePopuWindow = new AddIRScenePopuWindow(this,v);
			break;

		case R.id.regis_back:
			finish();
			break;
		default:
			break;
		}

	}
}
