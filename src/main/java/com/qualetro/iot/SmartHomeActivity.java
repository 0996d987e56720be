/*
 * Shows the indoor unit's alarm records in a list. onCreate sends one GET request built from the
 * stored INDOORUNITID and UNITID plus a key and timestamp. OnResponse turns a reply with code
 * "101" into a RecordAdapter for the list. The back button only finishes the activity.
 */
package com.qualetro.iot;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qualetro.iot.adapter.RecordAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.RsRecord;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

public class SmartHomeActivity extends BaseActivity implements HttpListener {
	private ListView lv_record;
	private C2BHttpRequest c2bHttpRequest;
	private RecordAdapter recordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_home_security_layout);
		lv_record = (ListView) findViewById(R.id.lv_record);
		this.c2bHttpRequest = new C2BHttpRequest(this, this);
		initData();
		findViewById(R.id.regis_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SmartHomeActivity.this.finish();
					}
				});
	}

	/**
	 * 初始化获取服务器数据
	 */
	private void initData() {
		String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID",
				this);
		String UNITID = PrefrenceUtils.getStringUser("UNITID", this);
		String timestamp = System.currentTimeMillis() + "";
		// The key is computed from the indoor unit id and the same timestamp string that is sent
		// with it.
		String key = c2bHttpRequest.getKey("" + INDOORUNITID, timestamp);

		c2bHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/"
				+ "appIndoorUnit/getIndoorUnitCellAlarm.do?INDOORUNITID="
				+ INDOORUNITID + "&UNITID=" + UNITID + "&FKEY=" + key
				+ "&TIMESTAMP=" + timestamp, 1);

	}

	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {

			switch (reqId) {
			case 1: {
				RsRecord rsRecord = DataPaser.json2Bean(result,
						RsRecord.class);
				// A new adapter is built from each "101" reply. Any other code leaves the list as
				// it was, with no message shown.
				if ("101".equals(rsRecord.getCode())) {
					recordAdapter = new RecordAdapter(rsRecord.getData(), this);
					lv_record.setAdapter(recordAdapter);
					recordAdapter.notifyDataSetChanged();

				}
				break;
			}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
