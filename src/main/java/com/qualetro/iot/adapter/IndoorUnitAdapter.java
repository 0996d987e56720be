package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.R;
import com.qualetro.iot.model.RsIndoor;
import com.qualetro.util.PrefrenceUtils;

import java.util.List;

/**
 * 室内机列表: MAC, 在线状态, 当前使用的室内机
 */
public class IndoorUnitAdapter extends JwyBaseAdapter<RsIndoor.Indoor> {

	public IndoorUnitAdapter(Context context, List<RsIndoor.Indoor> list) {
		super(context, list);
	}

	public void setDate(List<RsIndoor.Indoor> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.name_item, null);
		}
		RsIndoor.Indoor indoor = mList.get(position);
		boolean current = (indoor.getINDOORUNITID() + "").equals(PrefrenceUtils.getStringUser("INDOORUNITID", mContext));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(indoor.getMAC() + (current ? " (当前)" : ""));
		((TextView) convertView.findViewById(R.id.tv_type)).setText("T".equals(indoor.getSTATE()) ? "在线" : "离线");
		return convertView;
	}
}
