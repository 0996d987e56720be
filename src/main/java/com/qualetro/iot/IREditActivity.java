/*
 * Lets the user rename an infrared device. The launching intent supplies the device's UID, current
 * name, numeric type and cell id, and the current name is shown as a hint. The finish button
 * builds a sync request from those values, the stored indoor unit id, a timestamp and a key
 * derived from them. The reply comes back through OnResponse under request id 1: code "101" closes
 * the screen, and any other code only shows the server message.
 */
package com.qualetro.iot;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.smss.ETGlobal;

public class IREditActivity extends BaseActivity implements View.OnClickListener,HttpListener{
	
	private TextView tvFinsh;
	private EditText etIrName;
	private ImageView ivBack;
	private String UID,NAME,currentCellid;
	private int TYPE;
	private C2BHttpRequest c2bHttpRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iredit);
		// The request helper reports back to this activity through OnResponse, so it is created
		// before any click can send a request.
		c2bHttpRequest = new C2BHttpRequest(this,this);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvFinsh = (TextView) findViewById(R.id.tv_finsh);
		etIrName = (EditText) findViewById(R.id.et_irname);

	}
	private void initData() {
		UID = getIntent().getStringExtra("UID");
		NAME = getIntent().getStringExtra("NAME");
		TYPE = getIntent().getIntExtra("TYPE",0);
		currentCellid = getIntent().getStringExtra("CELLID");
		// The old name is set only as a hint, not as text, so the field starts empty and a new
		// name must be typed before saving.
		etIrName.setHint(NAME);
	}

	private void initEvent() {
		ivBack.setOnClickListener(this);
		tvFinsh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_finsh:
				// Only truly empty input is rejected; a name of just spaces passes this check.
				if (etIrName.getText().toString().isEmpty()){
					Toast.makeText(IREditActivity.this,"设备名称不能为空",Toast.LENGTH_SHORT).show();
				}else {
					// 设备类型码转换为接口使用的类型字母
					String mType = getIntent().getStringExtra("TYPE");
					// For example, a TYPE equal to ETDEVICE_TYPE_TV is sent as "D". A type
					// matching none of the four cases keeps the value read from the string extra
					// "TYPE".
					switch (TYPE){
						case ETGlobal.ETDEVICE_TYPE_AIR:
							mType = "A";
							break;
						case ETGlobal.ETDEVICE_TYPE_DVD:
							mType = "B";
							break;
						case ETGlobal.ETDEVICE_TYPE_WSTB:
							mType = "C";
							break;
						case ETGlobal.ETDEVICE_TYPE_TV:
							mType = "D";
							break;
					}

					String NAME = etIrName.getText().toString();
					String INDOORUNITID = PrefrenceUtils.getStringUser_("INDOORUNITID", IREditActivity.this);
					String TIMESTAMP = System.currentTimeMillis() + "";
					// The key is computed from the same indoor unit id and timestamp that go into
					// the query, so all three must stay consistent.
					String FKEY = c2bHttpRequest.getKey("" + INDOORUNITID, TIMESTAMP);
					// Only the user-typed name is URL-encoded; the other values are appended as
					// they are.
					String url = "http://203.0.113.7/hxcloud/appIndoorUnit/synEt.do?INDOORUNITID=" + INDOORUNITID + "&CELLID="+currentCellid+"&UID="+UID+"&TYPE="+mType+"&NAME="+Uri.encode(NAME)
							+ "&FKEY=" + FKEY
							+ "&TIMESTAMP=" + TIMESTAMP;
					c2bHttpRequest.getHttpResponse(url, 1);
				}
				break;
		}
	}

	@Override
	public void OnResponse(String onResponseResult, int reqId) {
		if (onResponseResult != null) {
			switch (reqId) {
				case 1:
					BaseModel baseModel = DataPaser.json2Bean(onResponseResult, BaseModel.class);
					// "101" is the success code; only then does the screen close.
					if (baseModel.getCode().equals("101")){
						Toast.makeText(IREditActivity.this,baseModel.getMsg(),Toast.LENGTH_SHORT).show();
						finish();
					}else {
						Toast.makeText(IREditActivity.this,baseModel.getMsg(),Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	}
}
