package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.R;
import com.qualetro.iot.vo.RsUsersKeysListResultVO;

import java.util.List;

/**
 * 可视对讲的门口机列表: 名称和在线状态
 */
public class MacDoorAdapter extends JwyBaseAdapter<RsUsersKeysListResultVO.UsersKeys> {

	public MacDoorAdapter(Context context, List<RsUsersKeysListResultVO.UsersKeys> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mac_door_item, null);
		}
		RsUsersKeysListResultVO.UsersKeys door = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(door.getLOCKNAME());
		TextView state = (TextView) convertView.findViewById(R.id.tv_state);
		boolean online = "T".equals(door.getGAP());
		state.setText(online ? "在线" : "不在线");
		state.setTextColor(mContext.getResources().getColor(online ? R.color.door_online : R.color.door_offline));
		return convertView;
	}
}
