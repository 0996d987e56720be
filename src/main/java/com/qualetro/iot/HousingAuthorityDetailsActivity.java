package com.qualetro.iot;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.base.MyActivityManager;

/**
 * 房屋认证: 确认所选房屋并提交物业审核
 */
public class HousingAuthorityDetailsActivity extends BaseActivity implements View.OnClickListener, HttpListener {
	private Bundle bundle;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housing_authority_details);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.tv_address)).setText(bundle.getString("citys") + bundle.getString("communitys")
				+ bundle.getString("blocks") + bundle.getString("STRCELL") + bundle.getString("units"));
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			getForUser(c2BHttpRequest, "appcity/addMyHousing.do?UNITID=" + bundle.getString("UNITID") + "&BLOCKID="
					+ bundle.getString("BLOCKID") + "&COMMUNITYID=" + bundle.getString("COMMUNITYID"), 1);
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	@Override
	public void OnResponse(String result, int reqId) {
		if (finishOnSuccess(result)) {
			MyActivityManager.getInstance().killActivity(HousingAuthorityActivity.class);
		}
	}
}
