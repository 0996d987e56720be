package com.qualetro.iot;

import android.os.Bundle;
import android.widget.TextView;

import com.qualetro.util.PrefrenceUtils;

/**
 * 关于我们: 登录时保存的简介, 公司名和版权
 */
public class SynopsisActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nothing is fetched here. All three texts are read from stored preferences, so they are
		// only as current as the last saved values.
		setContentView(R.layout.synopsis_activity);
		((TextView) findViewById(R.id.tv_about)).setText(PrefrenceUtils.getStringUser_("ABOUT", this));
		((TextView) findViewById(R.id.tv_company)).setText(PrefrenceUtils.getStringUser_("COMPANYNAME", this));
		((TextView) findViewById(R.id.tv_copyright)).setText(PrefrenceUtils.getStringUser_("COPYRIGHT", this));
		backOn(R.id.regis_back);
	}
}
