package com.qualetro.iot;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.UserInfo;
import com.qualetro.util.PrefrenceUtils;

/**
 * 修改个人资料的一项: index 1 用户名, 2 个性签名; 提交整份资料后保存到本地
 */
public class UpdateUserInfoActivity extends BaseActivity implements View.OnClickListener, HttpListener {
	protected UserInfo userInfo;
	private int index;
	private EditText et_content;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_userinfo_activity);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		index = getIntent().getIntExtra("index", 1);
		((TextView) findViewById(R.id.title)).setText(title());
		et_content = (EditText) findViewById(R.id.et_content);
		et_content.setText(value());
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
	}

	protected String title() {
		return getIntent().getStringExtra("title");
	}

	protected String value() {
		return index == 1 ? userInfo.getUserName() : userInfo.getSignature();
	}

	protected void setValue(String value) {
		if (index == 1) {
			userInfo.setUserName(value);
		} else {
			userInfo.setSignature(value);
		}
	}

	/** 保存到本地的键, MemberInfoActivity 重新读取 */
	protected String prefKey() {
		return index == 1 ? "USERNAME" : "SIGNATURE";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			String text = et_content.getText().toString().trim();
			if (text.isEmpty()) {
				ToastUtil.showMessage(this, "内容不能为空");
				return;
			}
			setValue(text);
			MemberInfoActivity.postUserInfo(c2BHttpRequest, userInfo, 1);
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	@Override
	public void OnResponse(String result, int reqId) {
		if (finishOnSuccess(result)) {
			PrefrenceUtils.saveUser(prefKey(), value(), this);
		}
	}
}
