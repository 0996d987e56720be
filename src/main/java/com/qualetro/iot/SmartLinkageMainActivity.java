package com.qualetro.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.LinkageMaster;
import com.qualetro.iot.vo.RsLinkage;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动列表: 点击编辑联动, 右上角添加联动
 */
public class SmartLinkageMainActivity extends BaseActivity implements View.OnClickListener, HttpListener {
	private final List<LinkageMaster> linkages = new ArrayList<LinkageMaster>();
	private JwyBaseAdapter<LinkageMaster> adapter;
	private C2BHttpRequest c2bHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_linkage_main);
		c2bHttpRequest = new C2BHttpRequest(this, this);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.lv_linkage);
		adapter = new JwyBaseAdapter<LinkageMaster>(this, linkages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.name_item, null);
				}
				LinkageMaster linkage = mList.get(position);
				((TextView) convertView.findViewById(R.id.tv_name)).setText(linkage.getMaster().getNAME());
				String type = linkage.getMaster().getTYPE();
				((TextView) convertView.findViewById(R.id.tv_type)).setText("A".equals(type) ? "报警联动" : "B".equals(type) ? "定时联动" : "条件联动");
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SmartLinkageMainActivity.this, SmartLinkageAddActivity.class);
				intent.putExtra("data", linkages.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", this);
		String timestamp = System.currentTimeMillis() + "";
		String key = c2bHttpRequest.getKey(INDOORUNITID, timestamp);
		c2bHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appIndoorUnit/getLinkage.do?INDOORUNITID=" + INDOORUNITID
				+ "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			openActivity(SmartLinkageAddActivity.class);
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {
			RsLinkage rsLinkage = DataPaser.json2Bean(result, RsLinkage.class);
			if (rsLinkage != null && "101".equals(rsLinkage.getCode())) {
				linkages.clear();
				linkages.addAll(rsLinkage.getData());
				adapter.notifyDataSetChanged();
			} else if (rsLinkage != null) {
				ToastUtil.showMessage(this, rsLinkage.getMsg());
			}
		}
	}
}
