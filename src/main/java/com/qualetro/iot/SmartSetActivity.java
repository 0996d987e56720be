/*
 * A settings screen without a title bar: it shows the smart_set layout, routes clicks from seven
 * views to a single handler, and either hands a target screen class to the inherited openActivity
 * or setClass, or closes itself.
 */
package com.qualetro.iot;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class SmartSetActivity extends MBaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.smart_set);
		// Runs after setContentView, since findViewById returns null until the layout is inflated.
		initView();
	}
	

	private void initView() {
		findViewById(R.id.tongzhi).setOnClickListener(this);
		findViewById(R.id.weixiu).setOnClickListener(this);
		findViewById(R.id.tusu).setOnClickListener(this);
		findViewById(R.id.zhangdan).setOnClickListener(this);
		findViewById(R.id.lianxi).setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.hongwai).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// An id without a case falls to default and is ignored.
		switch (v.getId()) {
		case R.id.tongzhi:
			openActivity(SmartHomeQuYuActivity.class);
			break;
		case R.id.weixiu:
			setClass(this, SmartHomeChangjingActivity.class);
			break;
		case R.id.tusu:
			setClass(this, SmartLinkageMainActivity.class);
			break;
		case R.id.zhangdan:
			openActivity(SmartHomeControlActivity.class);
			break;
		case R.id.lianxi:
			setClass(this, SmartHomeChangjingSetActivity.class);
			break;
		case R.id.regis_back:
			// Ends this screen, returning to whichever one is below it in the back stack.
			finish();
			break;
		case R.id.hongwai:
			openActivity(SmartHomeHongwaiActivity.class);
			break;
		default:
			break;
		}
	}
}
