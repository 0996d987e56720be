package com.qualetro.iot;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.util.PrefrenceUtils;

/**
 * 新增访客通行证: 填写访客手机号, 服务器生成开门密码
 */
public class GuestPassAddActivity extends BaseActivity implements View.OnClickListener, HttpListener {
	private EditText et_phone;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guest_pass_add_layout);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			getForUser(c2BHttpRequest, "appcity/addGuest.do?UNITID=" + PrefrenceUtils.getStringUser("UNITID", this) + "&COMMUNITYID="
					+ PrefrenceUtils.getStringUser("COMMUNITYID", this) + "&PHONE=" + et_phone.getText().toString().trim(), 1);
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	@Override
	public void OnResponse(String result, int reqId) {
		finishOnSuccess(result);
	}
}
