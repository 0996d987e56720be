package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.R;

import java.util.List;

/**
 * 房屋认证: 城市 / 小区 / 楼栋 / 单元、房间 的选择列表
 */
public class HouseAuthAdapter extends JwyBaseAdapter<String> {

	public HouseAuthAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.house_auth_item, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(mList.get(position));
		return convertView;
	}
}
