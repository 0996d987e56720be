package com.qualetro.iot;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.util.DataPaser;

/**
 * 忘记密码: 手机号, 短信验证码, 新密码
 */
public class ResetPwd_Activity extends BaseActivity implements View.OnClickListener, HttpListener {
	private EditText etPhone, etCode, etNew, etConfirm;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_pwd_activity);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_code);
		etNew = (EditText) findViewById(R.id.et_new);
		etConfirm = (EditText) findViewById(R.id.et_confirm);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.tv_get_code).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String mobile = etPhone.getText().toString().trim();
		String timestamp = System.currentTimeMillis() + "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("MOBILE", mobile);
		params.addBodyParameter("FKEY", c2BHttpRequest.getKey(mobile, timestamp));
		params.addBodyParameter("TIMESTAMP", timestamp);
		switch (v.getId()) {
		case R.id.tv_get_code:
			c2BHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appcity/getMessageCode.do", params, 1);
			break;
		case R.id.tv_save:
			String password = etNew.getText().toString();
			if (checkNewPassword(password, etConfirm.getText().toString())) {
				params.addBodyParameter("CODE", etCode.getText().toString().trim());
				params.addBodyParameter("PASSWORD", password);
				c2BHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appcity/resetPwd.do", params, 2);
			}
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	@Override
	public void OnResponse(String result, int reqId) {
		if (reqId == 2) {
			finishOnSuccess(result);
		} else {
			BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
			if (model != null) {
				ToastUtil.showMessage(this, model.getMsg());
			}
		}
	}
}
