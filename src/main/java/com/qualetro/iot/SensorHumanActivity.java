/*
 * Shows one human-presence sensor delivered through the launching Intent and lists its alarm
 * records from a cloud query. onCreate fills the header from the SmartControl extra, attaches
 * RecordAdapter to an empty list, and calls initData to send one GET request tagged with request
 * code 1. OnResponse parses replies for that code into RsRecord and swaps in the returned list
 * when the code matches. RecordAdapter serves rows from whatever list the records field currently
 * holds.
 */
package com.qualetro.iot;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.RsRecord;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;

import java.util.ArrayList;

/**
 * @description 人体感应主界面
 */
public class SensorHumanActivity extends BaseActivity implements HttpListener {
	private ListView lv_record;
	private RecordAdapter recordAdapter;
	private TextView tv_name, tv_deviceState, tv_electricity, tv_tamper;// 名称，状态，电量
	private SmartControl deviceInfo;
	private ArrayList<RsRecord.RecordVo> records;
	private C2BHttpRequest c2bHttpRequest;
	private Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensor_human_main);
		// The caller must put a SmartControl under "info"; it is dereferenced immediately below.
		deviceInfo = (SmartControl) getIntent().getSerializableExtra("info");
		// The system Vibrator is fetched once here and held for the activity's lifetime.
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		lv_record = (ListView) findViewById(R.id.lv_record);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_deviceState = (TextView) findViewById(R.id.tv_deviceState);
		tv_electricity = (TextView) findViewById(R.id.tv_electricity);
		tv_tamper = (TextView) findViewById(R.id.tv_tamper);

		tv_name.setText(deviceInfo.getDEVICENAME());
		tv_tamper.setText("防拆:" + deviceInfo.getTAMPER());
		tv_electricity.setText("电量:" + deviceInfo.getBATTERY());
		recordAdapter = new RecordAdapter();
		// Created before setAdapter, since attaching the adapter makes the ListView call getCount
		// right away.
		records = new ArrayList<RsRecord.RecordVo>();
		lv_record.setAdapter(recordAdapter);
		findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The activity acts as both context and HttpListener, so replies come back through
		// OnResponse.
		c2bHttpRequest = new C2BHttpRequest(this, this);
		initData();
	}

	/**
	 * Assembles the query parameters INDOORUNITID, CELLID, FKEY and TIMESTAMP. The unit ID is read
	 * from user preferences, and FKEY is getKey applied to that ID and the timestamp. If
	 * Util.isNotEmpty rejects the device UID, CELLID is sent as "0".
	 */
	private void initData() {
		String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID",
				getApplicationContext());
		// The timestamp is captured once so that FKEY and TIMESTAMP are derived from the same
		// value.
		String timestamp = System.currentTimeMillis() + "";
		StringBuilder key = new StringBuilder();
		key.append(INDOORUNITID);// 室内机UID
		String keyValue = c2bHttpRequest.getKey(key + "", timestamp);
		StringBuilder url = new StringBuilder(
				"http://203.0.113.7/hxcloud/appIndoorUnit/getIndoorUnitCellAlarm.do?");
		url.append("INDOORUNITID=").append(INDOORUNITID).append("&");
		url.append("CELLID=")
				.append(Util.isNotEmpty(deviceInfo.getUID()) ? deviceInfo.getUID()
						: "0").append("&");
		url.append("FKEY=").append(keyValue).append("&");
		url.append("TIMESTAMP=").append(timestamp);
		c2bHttpRequest.getHttpResponse(url.toString(), 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void OnResponse(String RespCont, int requestCode) {
		// Replies are ignored when null, when the request code is not 1, or when the parsed code
		// differs from the accepted one.
		if (RespCont != null) {
			RsRecord rsRecord;
			switch (requestCode) {
			case 1:
				rsRecord = DataPaser.json2Bean(RespCont,
						RsRecord.class);
				// 连接成功
				if ("101".equals(rsRecord
						.getCode())) {
					// The whole list is replaced, not merged. For example, 2 returned records give
					// 2 rows with item IDs 0 and 1.
					records = rsRecord.getData();
					recordAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Every method reads the outer records field, so a new list assigned in OnResponse is used
	 * after notifyDataSetChanged.
	 */
	class RecordAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered. Its ViewHolder, stored
			// as the tag, saves repeated findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(SensorHumanActivity.this)
						.inflate(R.layout.sensor_door_item, null);
				holder = new ViewHolder();
				holder.tv_name_state = (TextView) convertView
						.findViewById(R.id.tv_name_state);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RsRecord.RecordVo record = records.get(position);
			if (deviceInfo != null) {
				// Each row shows the record's device name and content joined by "--", with ADDTIME
				// on the second line.
				holder.tv_name_state.setText(record.getDEVICENAME() + "--"
						+ record.getCONTENT());
				holder.tv_time.setText(record.getADDTIME());
			}
			return convertView;
		}

		private final class ViewHolder {
			TextView tv_name_state, tv_time;
		}
	}
}
