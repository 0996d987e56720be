package com.qualetro.iot;

/**
 * 修改真实姓名
 */
public class UpdateRealNameActivity extends UpdateUserInfoActivity {

	@Override
	protected String title() {
		return "真实姓名";
	}

	@Override
	protected String value() {
		return userInfo.getRealName();
	}

	@Override
	protected void setValue(String value) {
		userInfo.setRealName(value);
	}

	@Override
	protected String prefKey() {
		return "REALNAME";
	}
}
