package com.qualetro.iot;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.util.PrefrenceUtils;

/**
 * 修改密码: 原密码和两次新密码
 */
public class SetPwdActivity extends BaseActivity implements View.OnClickListener, HttpListener {
	private EditText etOld, etNew, etConfirm;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_pwd_activity);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		etOld = (EditText) findViewById(R.id.et_old);
		etNew = (EditText) findViewById(R.id.et_new);
		etConfirm = (EditText) findViewById(R.id.et_confirm);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			String password = etNew.getText().toString();
			if (password.length() < 6 || password.length() > 12) {
				ToastUtil.showMessage(this, "密码长度应为6-12位");
			} else if (!password.equals(etConfirm.getText().toString())) {
				ToastUtil.showMessage(this, "两次密码输入不一样");
			} else {
				String userId = PrefrenceUtils.getStringUser("userId", this);
				String timestamp = System.currentTimeMillis() + "";
				c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/updatePwd.do?USERID=" + userId + "&OLDPASSWORD="
						+ etOld.getText().toString() + "&PASSWORD=" + password + "&FKEY=" + c2BHttpRequest.getKey(userId, timestamp)
						+ "&TIMESTAMP=" + timestamp, 1);
			}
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
