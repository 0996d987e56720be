package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.R;
import com.qualetro.iot.vo.SmartControl;

import java.util.List;

/**
 * 红外转发器列表: 名称 (没有别名时为设备名)
 */
public class SmartHongwaiAdapter extends JwyBaseAdapter<SmartControl> {

	public SmartHongwaiAdapter(Context context, List<SmartControl> list) {
		super(context, list);
	}

	public void setDeviceInfos(List<SmartControl> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.name_item, null);
		}
		SmartControl control = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(control.getNAME() != null ? control.getNAME() : control.getDEVICENAME());
		((TextView) convertView.findViewById(R.id.tv_type)).setText(detail(control));
		return convertView;
	}

	/** 名称下方的说明 */
	protected String detail(SmartControl control) {
		return control.getDEVICENAME();
	}
}
