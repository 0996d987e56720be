package com.qualetro.iot;

import android.os.Bundle;
import android.widget.ListView;

import com.qualetro.iot.adapter.OpenDoorRecordAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.OpenDoorAccess;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

/**
 * 开门记录
 */
public class OpenDoorRecordActivity extends BaseActivity implements HttpListener {
	private ListView lvRecord;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_door_record);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		lvRecord = (ListView) findViewById(R.id.lv_record);
		backOn(R.id.regis_back);
		getForUser(c2BHttpRequest, "appcity/getOpenDoorRecord.do?UNITID=" + PrefrenceUtils.getStringUser("UNITID", this), 1);
	}

	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {
			OpenDoorAccess access = DataPaser.json2Bean(result, OpenDoorAccess.class);
			if (access != null && "101".equals(access.getCode())) {
				lvRecord.setAdapter(new OpenDoorRecordAdapter(this, access.getData()));
			}
		}
	}
}
