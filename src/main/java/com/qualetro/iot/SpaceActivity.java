package com.qualetro.iot;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualetro.iot.adapter.NeighborhoodAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.model.Neighborhood;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人空间: 自己在小区邻居圈发布的动态
 */
public class SpaceActivity extends BaseActivity implements HttpListener {
	private ListView lvSpace;
	private String userId;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_space);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		lvSpace = (ListView) findViewById(R.id.lv_space);
		((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("USERNAME"));
		Glide.with(this).load("http://203.0.113.7/images/" + getIntent().getStringExtra("photo")).error(R.drawable.head)
				.into((ImageView) findViewById(R.id.civ_userHead));
		backOn(R.id.iv_back);
		userId = PrefrenceUtils.getStringUser("userId", this);
		getForUser(c2BHttpRequest, "appcf/getUfrienddatas.do?COMMUNITYID=" + PrefrenceUtils.getStringUser("COMMUNITYID", this), 1);
	}

	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {
			Neighborhood neighborhood = DataPaser.json2Bean(result, Neighborhood.class);
			if (neighborhood != null && "101".equals(neighborhood.getCode())) {
				List<Neighborhood.DataBean> mine = new ArrayList<Neighborhood.DataBean>();
				for (Neighborhood.DataBean bean : neighborhood.getData()) {
					if (userId.equals(bean.getMaster().getUSERSID() + "")) {
						mine.add(bean);
					}
				}
				lvSpace.setAdapter(new NeighborhoodAdapter(this, mine));
			}
		}
	}
}
