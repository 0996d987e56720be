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
import com.qualetro.iot.vo.RsHousing;
import com.qualetro.util.DataPaser;

/**
 * 我的房屋: 已认证的房屋; 右上角去认证新的房屋
 */
public class HousingList extends BaseActivity implements HttpListener {
	private ListView lvHousing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housing_list);
		lvHousing = (ListView) findViewById(R.id.lv_housing);
		backOn(R.id.regis_back);
		findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(HousingAuthorityActivity.class);
			}
		});
		getForUser(new C2BHttpRequest(this, this), "appcity/getMyHousing.do", 1);
	}

	@Override
	public void OnResponse(String result, int reqId) {
		RsHousing rsHousing = DataPaser.json2Bean(result, RsHousing.class);
		if (rsHousing != null && "101".equals(rsHousing.getCode())) {
			lvHousing.setAdapter(new JwyBaseAdapter<RsHousing.Housing>(this, rsHousing.getData()) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = LayoutInflater.from(mContext).inflate(R.layout.name_item, null);
					}
					RsHousing.Housing house = mList.get(position);
					((TextView) convertView.findViewById(R.id.tv_name)).setText(house.getCOMMUNITYNAME() + house.getBLOCKNAME()
							+ (house.getCEllNAME() == null ? "" : house.getCEllNAME()) + house.getUNITNO() + "室");
					String type = house.getUSERTYPE();
					((TextView) convertView.findViewById(R.id.tv_type)).setText("OWNER".equals(type) || "HOUSEHOLDER".equals(type) ? "业主"
							: "FAMILY".equals(type) ? "家属" : "TENANT".equals(type) ? "租户" : "");
					return convertView;
				}
			});
		}
	}
}
