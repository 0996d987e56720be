package com.qualetro.iot;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.util.PrefrenceUtils;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, HttpListener {
	private EditText etContent;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		etContent = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			String userId = PrefrenceUtils.getStringUser("userId", this);
			String timestamp = System.currentTimeMillis() + "";
			RequestParams params = new RequestParams();
			params.addBodyParameter("USERID", userId);
			params.addBodyParameter("CONTENT", etContent.getText().toString().trim());
			params.addBodyParameter("FKEY", c2BHttpRequest.getKey(userId, timestamp));
			params.addBodyParameter("TIMESTAMP", timestamp);
			c2BHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appcity/addFeedback.do", params, 1);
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
