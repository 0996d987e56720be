/*
 * Shows one smart-control device and, two seconds after each resume, posts that device's scene and
 * device bindings to a server. onCreate reads the SmartControl passed under the intent extra
 * "info", sets up the views and creates empty lists. onResume schedules a Runnable that attaches a
 * device adapter when there are devices, builds one SencesSwichMaster, serializes it to JSON and
 * posts it with a key derived from the host id and a timestamp. The reply comes back through
 * OnResponse as request 1, and bind opens the control screen for the same device.
 */
package com.qualetro.iot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.iot.adapter.SceneSwichAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.iot.vo.SceneList;
import com.qualetro.iot.vo.SceneMaster;
import com.qualetro.iot.vo.SencesSwichMaster;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.iot.vo.SwichDetail;
import com.qualetro.iot.vo.SwichMaster;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SmartSceneSwichActivity extends BaseActivity implements View.OnClickListener, HttpListener {

	private SmartControl deviceInfo;
	private TextView title;
	private ListView lv_device;
	private ListView lv_sence;
	private ArrayList<SmartControl> deviceInfos;
	private List<SceneList> senceInfos;
	private int isOpen = 0;
	private SceneSwichAdapter deviceAdapter;
	private SceneSwichAdapter senceAdapter;
	private C2BHttpRequest c2bHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is passed as the HttpListener, so replies to postHttpResponse arrive in
		// OnResponse with the request id given there.
		c2bHttpRequest = new C2BHttpRequest(this, this);
		setContentView(R.layout.activity_sence_switch);
		// This extra is read without a check, and its name, UID and DEVICEID are used here, in the
		// Runnable and in bind.
		deviceInfo = (SmartControl) getIntent().getSerializableExtra("info");
		findViewById(R.id.regis_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		lv_sence = (ListView) findViewById(R.id.lv_sence);
		lv_device = (ListView) findViewById(R.id.lv_device);
		title.setText(deviceInfo.getDEVICENAME());
		deviceInfos = new ArrayList<>();
		senceInfos = new ArrayList<SceneList>();

	}

	@Override
	protected void onResume() {
		// A Handler created on the main thread runs the Runnable there after 2000 ms, so the
		// adapters can be set from it; each resume schedules a new post.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (0 != 0) {
					senceInfos.add(null);
					senceAdapter = new SceneSwichAdapter(SmartSceneSwichActivity.this, senceInfos, deviceInfo, 2);
					lv_sence.setAdapter(senceAdapter);
				}
				// With an empty list no adapter is set, so the list view keeps whatever adapter it
				// had.
				if (deviceInfos.size() > 0) {
					deviceAdapter = new SceneSwichAdapter(SmartSceneSwichActivity.this, deviceInfos, deviceInfo);
					lv_device.setAdapter(deviceAdapter);
				}

				String hostId = PrefrenceUtils.getStringUser("INDOORUNITID", SmartSceneSwichActivity.this.getApplicationContext());
				Log.i("SceneSwich", hostId + "=====");
				// The same time string goes into getKey and into TIMESTAMP, so FKEY and TIMESTAMP
				// always match each other.
				String time = System.currentTimeMillis() + "";
				String key = c2bHttpRequest.getKey(hostId + "", time);
				RequestParams params = new RequestParams();
				List<SencesSwichMaster> deviceInfoVOs = new ArrayList<SencesSwichMaster>();
				SencesSwichMaster sencesMaster = new SencesSwichMaster();
				SwichMaster master = new SwichMaster(deviceInfo.getDEVICENAME(), deviceInfo.getUID() + "", deviceInfo.getDEVICEID() + "", "A3");
				sencesMaster.setMaster(master);
				ArrayList<SwichDetail> details = new ArrayList<SwichDetail>();
				// Scenes become "A" details holding the scene name, and devices become "B" details
				// holding the UID, scenes first; for example, two scenes and one device give A, A,
				// B. With both lists empty, an empty detail list is still sent.
				for (int i = 0; i < senceInfos.size(); i++) {
					SceneMaster info = senceInfos.get(i).getMaster();
					SwichDetail d = new SwichDetail("A", info.getSCENENAME(), "", "", "");
					details.add(d);
				}
				for (int i = 0; i < deviceInfos.size(); i++) {
					SmartControl info = deviceInfos.get(i);
					SwichDetail d = new SwichDetail("B", "", info.getUID() + "", "", "");
					details.add(d);
				}
				sencesMaster.setDetail(details);
				// DATA is therefore a JSON array holding a single object.
				deviceInfoVOs.add(sencesMaster);
				params.addBodyParameter("INDOORUNITID", hostId);
				params.addBodyParameter("DATA", DataPaser.bean2Json(deviceInfoVOs));
				params.addBodyParameter("FKEY", key);
				params.addBodyParameter("TIMESTAMP", time);
				// Request id 1 is the case that OnResponse handles.
				c2bHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appIndoorUnit/addCellOnOff.do", params, 1);
			}
		}, 2000);
		super.onResume();
	}

	/**
	 * Passes the device under "deviceInfo", not the "info" key this activity reads.
	 */
	public void bind(View v) {
		Intent intent = new Intent(SmartSceneSwichActivity.this, SmartSceneSwichControlActivity.class);
		intent.putExtra("deviceInfo", deviceInfo);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void OnResponse(String result, int reqId) {
		// A null result is ignored; only request 1 is parsed into a BaseModel.
		if (result != null) {
			switch (reqId) {
			case 1:
				BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
				if ("101".equals(baseModel.getCode())) {

				}
				break;
			}
		}
	}
}
