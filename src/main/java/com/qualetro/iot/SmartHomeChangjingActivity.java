/*
 * Lists the indoor unit's scenes and reloads them from the server on every onResume through
 * inResume (reqId 1), so changes made in SmartQingjingAdd appear on return. Tapping a row opens
 * SmartQingjingAdd with that scene, and the add button opens it with no scene. A long press shows
 * CommonHintDialog, which calls back getChoiceData to send a delete request (reqId 3). When the
 * delete reply carries code "101", the row is removed locally.
 */
package com.qualetro.iot;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualetro.iot.adapter.SmartChangjingAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.view.CommonHintDialog;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.iot.vo.RsSceneList;
import com.qualetro.iot.vo.SceneList;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeChangjingActivity extends BaseActivity implements
		HttpListener, View.OnClickListener, CommonHintDialog.onCheckedChanged {

	private SmartChangjingAdapter sceneAdapter;
	private Context context;
	/**
	 * Replaced by the server list on each reload and handed to the adapter. Row clicks and deletes
	 * index into this list, so their positions match the adapter's rows.
	 */
	private List<SceneList> deviceInfos;

	// http请求类
	private C2BHttpRequest c2bHttpRequest;
	/**
	 * Set by getChoiceData and read when the reqId 3 reply arrives, to know which row to remove.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.smart_home_changjing_s_add);
		ListView listView = (ListView) findViewById(R.id.message_listView1);
		this.findViewById(R.id.regis_back).setOnClickListener(this);
		this.findViewById(R.id.add).setOnClickListener(this);
		deviceInfos = new ArrayList<SceneList>();

		c2bHttpRequest = new C2BHttpRequest(this, this);
		sceneAdapter = new SmartChangjingAdapter(context, deviceInfos);
		listView.setAdapter(sceneAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Bundle bundle = new Bundle();
				// The chosen scene is passed as a serializable extra under "deviceInfo".
				bundle.putSerializable("deviceInfo",
						deviceInfos.get(position));
				openActivity(SmartQingjingAdd.class, bundle);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// The dialog reports the user's choice through getChoiceData with the position set
				// here.
				CommonHintDialog d = new CommonHintDialog(
						SmartHomeChangjingActivity.this, R.style.dialog, 7);
				d.setPosition(position);
				d.setOnCheckedChanged(SmartHomeChangjingActivity.this);
				d.show();
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first start too, so this is the only place the list is loaded.
		inResume();
	}

	public void inResume() {
		String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID",
				context);
		String timestamp = System.currentTimeMillis() + "";
		String key = c2bHttpRequest.getKey("" + INDOORUNITID, timestamp);
		c2bHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/"
				+ "appIndoorUnit/getScene.do?INDOORUNITID=" + INDOORUNITID
				+ "&ISUSED=A&FKEY=" + key + "&TIMESTAMP=" + timestamp,
				1);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {
			switch (reqId) {
			case 1: {
				RsSceneList baseModel = DataPaser.json2Bean(result,
						RsSceneList.class);
				if ("101".equals(baseModel.getCode())) {
					// The list is replaced and pushed to the adapter. Any other code shows the
					// server's message.
					deviceInfos = baseModel.getData();
					sceneAdapter.setDeviceInfos(deviceInfos);
				} else {
					ToastUtil.showMessage(this, baseModel.getMsg());
				}
				break;

			}
			case 2: {
				BaseModel baseModel = DataPaser.json2Bean(result,
						BaseModel.class);
				if ("101".equals(baseModel.getCode())) {
					// A "101" reply on reqId 2 triggers a full reload of the list.
					inResume();
				} else {
					ToastUtil.showMessage(context, baseModel.getMsg());
				}
				break;
			}
			case 3:{
				BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
				if (baseModel != null) {
					if ("101".equals(baseModel.getCode())) {
						ToastUtil.showMessage(this, baseModel.getMsg());
						// The row is removed locally instead of reloading. For example, a long
						// press on row 2 stores position 2, the delete is sent, and on "101"
						// deviceInfos.remove(2) drops that row.
						deviceInfos.remove(position);
						sceneAdapter.setDeviceInfos(deviceInfos);
						sceneAdapter.notifyDataSetChanged();
					} else {
						// 删除场景失败
						ToastUtil.showMessage(this, baseModel.getMsg());
					}
				}
				break;
			}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.add:
			openActivity(SmartQingjingAdd.class);
			break;
		}
	}

	@Override
	public void getChoiceData(int position) {
		this.position = position;
		String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID",
				getApplicationContext());
		// The delete request names the scene by the SCENENAME of its master entry, not by its
		// index. The reply is routed by reqId 3.
		String NAME = deviceInfos.get(position).getMaster().getSCENENAME();
		String timestamp = System.currentTimeMillis() + "";
		String key = c2bHttpRequest.getKey("" + INDOORUNITID, timestamp);
		c2bHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/"
				+ "appIndoorUnit/delScene.do?INDOORUNITID=" + INDOORUNITID
				+ "&SCENENAME=" +NAME + "&FKEY=" + key
				+ "&TIMESTAMP=" + timestamp, 3);

	}

}
