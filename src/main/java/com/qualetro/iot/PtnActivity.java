package com.qualetro.iot;

import android.os.Bundle;
import android.widget.TextView;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

/**
 * 我的积分
 */
public class PtnActivity extends BaseActivity implements HttpListener {
	private TextView tvPtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ptn_activity);
		tvPtn = (TextView) findViewById(R.id.tv_ptn);
		tvPtn.setText(PrefrenceUtils.getStringUser("PTNADDUP", this));
		backOn(R.id.regis_back);
		getForUser(new C2BHttpRequest(this, this), "appcity/getMyPtn.do", 1);
	}

	@Override
	public void OnResponse(String result, int reqId) {
		Ptn ptn = DataPaser.json2Bean(result, Ptn.class);
		if (ptn != null && "101".equals(ptn.getCode())) {
			PrefrenceUtils.saveUser("PTNADDUP", ptn.map.PTNADDUP, this);
			tvPtn.setText(ptn.map.PTNADDUP);
		}
	}

	static class Ptn extends BaseModel {
		Map map;

		static class Map {
			String PTNADDUP;
		}
	}
}
