package com.qualetro.iot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.HouseLease;
import com.qualetro.iot.vo.RsHouseLease;
import com.qualetro.util.DataPaser;

/**
 * 我的出租信息
 */
public class MyHouseLeaseList extends BaseActivity implements HttpListener {
	private ListView lvLease;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_lease_list);
		lvLease = (ListView) findViewById(R.id.lv_lease);
		backOn(R.id.regis_back);
		getForUser(new C2BHttpRequest(this, this), "appcity/getMyHouseLease.do", 1);
	}

	@Override
	public void OnResponse(String result, int reqId) {
		RsHouseLease rsHouseLease = DataPaser.json2Bean(result, RsHouseLease.class);
		if (rsHouseLease != null && "101".equals(rsHouseLease.getCode())) {
			lvLease.setAdapter(new JwyBaseAdapter<HouseLease>(this, rsHouseLease.getData()) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = LayoutInflater.from(mContext).inflate(R.layout.house_lease_item, null);
					}
					HouseLease lease = mList.get(position);
					((TextView) convertView.findViewById(R.id.tv_title)).setText(lease.getTITLE());
					((TextView) convertView.findViewById(R.id.tv_content)).setText(lease.getCONTENT());
					((TextView) convertView.findViewById(R.id.tv_date)).setText(lease.getCREDATE());
					return convertView;
				}
			});
		}
	}
}
