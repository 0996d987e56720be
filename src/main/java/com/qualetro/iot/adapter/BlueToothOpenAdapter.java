package com.qualetro.iot.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.R;
import com.qualetro.iot.vo.RsBlueToothVO;

import java.util.List;

/**
 * 远程开门的门禁列表: 门禁名称和位置
 */
public class BlueToothOpenAdapter extends JwyBaseAdapter<RsBlueToothVO.BlueToothList> {

	public BlueToothOpenAdapter(Activity activity, List<RsBlueToothVO.BlueToothList> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bluetooth_open_item, null);
		}
		RsBlueToothVO.BlueToothList lock = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(lock.getLOCKNAME());
		((TextView) convertView.findViewById(R.id.tv_position)).setText(lock.getLOCKPOSITION());
		return convertView;
	}
}
