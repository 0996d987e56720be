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
import com.qualetro.iot.vo.MaintainListment;
import com.qualetro.iot.vo.RsMaintainList;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报修: 报修单列表, 点击查看详情和评价, 右上角新增报修
 */
public class MaintainList extends BaseActivity implements View.OnClickListener, HttpListener {
	private final List<MaintainListment> list = new ArrayList<MaintainListment>();
	private JwyBaseAdapter<MaintainListment> adapter;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintain_list_layout);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.add_maintain).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.message_listView1);
		adapter = new JwyBaseAdapter<MaintainListment>(this, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.maintain_list_item, null);
				}
				MaintainListment item = mList.get(position);
				((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTROUBLETITLE());
				((TextView) convertView.findViewById(R.id.tv_date)).setText(item.getCREDATE());
				((TextView) convertView.findViewById(R.id.tv_state)).setText(stateText(item.getSTATE()));
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("maintainListment", list.get(position));
				openActivity(MaintainInfo.class, bundle);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getForUser(c2BHttpRequest, "appcity/getMyTrouble.do?UNITID=" + PrefrenceUtils.getStringUser("UNITID", this), 1);
	}

	/** 报修状态的显示文字 */
	private static String stateText(String state) {
		switch (state) {
		case "N":
			return "待受理";
		case "S":
			return "维修中";
		case "W":
			return "待评价";
		case "D":
			return "已完成";
		default:
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_maintain:
			openActivity(MaintainListAdd.class);
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {
			RsMaintainList rsMaintainList = DataPaser.json2Bean(result, RsMaintainList.class);
			if (rsMaintainList != null && "101".equals(rsMaintainList.getCode())) {
				list.clear();
				list.addAll(rsMaintainList.getData());
				adapter.notifyDataSetChanged();
			}
		}
	}
}
