/*
 * Shows a single sensor's name, tamper and battery values taken from the SmartControl in the
 * launching intent, then loads that sensor's alarm records from the server into a list. onCreate
 * binds the views and the adapter and then calls initData, which sends one signed GET tagged with
 * request id 1. OnResponse parses the reply, replaces the record list and asks the adapter to
 * redraw. The adapter reads the records field on every call, so swapping that reference is enough
 * to change the rows shown.
 */
package com.qualetro.iot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.RsRecord;
import com.qualetro.iot.vo.RsRecord.RecordVo;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;

import java.util.ArrayList;

public class SensorSosActivity extends BaseActivity implements HttpListener{
	private ListView lv_record;
	private TextView tv_name;
	private TextView tv_deviceState;
	private TextView tv_electricity;
	private TextView tv_tamper;
	private SmartControl deviceInfo;
	private RecordAdapter recordAdapter;
	private ArrayList<RecordVo> records;
	private C2BHttpRequest c2bHttpRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sensor_sos_main);
		// The "info" extra must hold a SmartControl, because the getters below are called on it
		// without a null check.
		deviceInfo = (SmartControl)getIntent().getSerializableExtra("info");
		lv_record = (ListView) findViewById(R.id.lv_record);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_deviceState = (TextView) findViewById(R.id.tv_deviceState);
		tv_electricity = (TextView) findViewById(R.id.tv_electricity);
		tv_tamper = (TextView) findViewById(R.id.tv_tamper);
		
		tv_name.setText(deviceInfo.getDEVICENAME());
		tv_tamper.setText("防拆:"+deviceInfo.getTAMPER());
		tv_electricity.setText("电量:"+deviceInfo.getBATTERY());
		
		recordAdapter = new RecordAdapter();
		// The list must exist before setAdapter, since the ListView asks the adapter for getCount
		// as soon as it is attached.
		records = new ArrayList<RecordVo>();
		
		initDatabase();
		lv_record.setAdapter(recordAdapter);
		
		findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Built before initData, which uses it both to sign and to send the request; this activity
		// is passed as the listener that receives the reply.
		c2bHttpRequest = new C2BHttpRequest(this,this);
		initData();
	}
	private void initData() {
		String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", getApplicationContext());
		String timestamp = System.currentTimeMillis() + "";
		// The key is computed from the unit id and the same timestamp string that is sent as
		// TIMESTAMP, so the two must come from this one call.
		String mKey = c2bHttpRequest.getKey(INDOORUNITID + "", timestamp);
		// CELLID falls back to "0" when the sensor has no UID; a UID of "A1" gives CELLID=A1. The
		// id 1 passed below is the case OnResponse handles.
		String url = "http://203.0.113.7/hxcloud/appIndoorUnit/getIndoorUnitCellAlarm.do?INDOORUNITID="
				+INDOORUNITID+ "&CELLID="+(Util.isNotEmpty(deviceInfo.getUID())?deviceInfo.getUID():"0")+"&FKEY="+mKey+"&TIMESTAMP=" + timestamp;
		c2bHttpRequest.getHttpResponse(url, 1);
	}
	private void initDatabase() {
		
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	class RecordAdapter extends BaseAdapter
	{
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
			// Rows are recycled: a view is inflated only when none is offered, and its two
			// TextViews are cached in the tag for later reuse.
			ViewHolder holder = null;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(SensorSosActivity.this)
						.inflate(R.layout.sensor_door_item, null);
				holder = new ViewHolder();
				holder.tv_name_state = (TextView) convertView.findViewById(R.id.tv_name_state);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			RecordVo recordVo = records.get(position);
			if (deviceInfo != null)
			{
				holder.tv_name_state.setText(recordVo.getDEVICENAME()+"--"+recordVo.getCONTENT());
				holder.tv_time.setText(recordVo.getADDTIME());
			}
			return convertView;
		}
		
		private final class ViewHolder
		{
			TextView tv_name_state;
			TextView tv_time;
		}
	}
	@Override
	public void OnResponse(String json, int requestId) {
		if (json != null) {
			switch (requestId) {
			case 1:
				RsRecord rsRecord = DataPaser.json2Bean(json, RsRecord.class);
				// The list changes only when the parsed code equals "101"; any other code leaves
				// the rows already shown in place.
				if ("101".equals(rsRecord.getCode())) {
					records = rsRecord.getData();
					recordAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}
}
