package com.qualetro.iot;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.util.PrefrenceUtils;
import com.lidroid.xutils.http.RequestParams;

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
			// The request is sent only when checkNewPassword accepts the new and confirmation
			// text. The old password is checked only by the server.
			if (checkNewPassword(password, etConfirm.getText().toString())) {
				String userId = PrefrenceUtils.getStringUser("userId", this);
				String timestamp = System.currentTimeMillis() + "";
				RequestParams params = new RequestParams();
				params.addBodyParameter("USERID", userId);
				params.addBodyParameter("OLDPASSWORD", etOld.getText().toString());
				params.addBodyParameter("PASSWORD", password);
				// The key is computed from the user id and the same timestamp that is sent with
				// it.
				params.addBodyParameter("FKEY", c2BHttpRequest.getKey(userId, timestamp));
				params.addBodyParameter("TIMESTAMP", timestamp);
				c2BHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appcity/updatePwd.do", params, 1);
			}
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	@Override
	public void OnResponse(String result, int reqId) {
		// This screen makes only one request (id 1), so every response goes to the shared success
		// handling.
		finishOnSuccess(result);
	}
}
