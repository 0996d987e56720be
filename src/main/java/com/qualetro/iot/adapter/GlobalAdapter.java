/*
 * Shows each smart-home area as a tile with its scene name and an icon. The icon index parsed from
 * the area's ICONURL selects from the SelectPopuWindow icon arrays, using the highlighted set when
 * any device in the area reports state "1". Areas with no ICONURL then get a fixed icon chosen by
 * their position.
 */
package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetro.iot.R;
import com.qualetro.iot.popuwindow.SelectPopuWindow;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.iot.vo.SmartQuyu;
import com.qualetro.iot.vo.SmartQuyuMaster;

import java.util.ArrayList;
import java.util.List;

public class GlobalAdapter extends BaseAdapter {

	List<SmartQuyu> deviceInfos;
	Context context;

	public GlobalAdapter(Context context, List<SmartQuyu> deviceInfos) {
		this.context = context;
		this.deviceInfos = deviceInfos;
	}

	/**
	 * Replaces the list and redraws; the constructor keeps the caller's list without copying it.
	 */
	public void setDeviceInfos(List<SmartQuyu> deviceInfos) {
		this.deviceInfos = deviceInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
	
		return deviceInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return deviceInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.smart_home_global_item, null);

			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SmartQuyuMaster master = deviceInfos.get(position).getMaster();
		holder.tv_title.setText(master.getSCENENAME());
		String iconUrl = deviceInfos.get(position).getMaster().getICONURL();
		// Index 0 is used when ICONURL is null; otherwise ICONURL must be a decimal integer within
		// both icon arrays. For example, "2" picks quyuPaths[2], or quyuPathsSelect[2] when a
		// device is on.
		int iconIndex = 0;
		if(iconUrl!=null){
		iconIndex = Integer.parseInt(iconUrl);
		}
		ArrayList<SmartControl> sc = deviceInfos.get(position).getDetail();

		boolean anyOpen = false;
		// Any single device with state "1" is enough for the highlighted icon; a null state counts
		// as off.
		for (int i = 0; i < sc.size(); i++) {
			if (sc.get(i).getDEVICESTATE() != null
					&& sc.get(i).getDEVICESTATE().equals("1")) {
				anyOpen = true;
			}
		}
		if (anyOpen) {
				holder.image.setBackgroundResource(SelectPopuWindow.quyuPathsSelect[iconIndex]);
		} else {
				holder.image.setBackgroundResource(SelectPopuWindow.quyuPaths[iconIndex]);
				
		}

		// 没有选过图标的区域按位置用默认图标
		if (iconUrl == null) {
		// Runs after the array lookup and overrides it. Positions 0 to 5 get fixed icons, while an
		// area at position 6 or later with no ICONURL keeps the icon at index 0.
		switch (position) {
		case 0:
			holder.image.setBackgroundResource(R.drawable.keting);
			break;
		case 1:
			holder.image.setBackgroundResource(R.drawable.zhuwo);
			break;
		case 2:
			holder.image.setBackgroundResource(R.drawable.ertong);
			break;
		case 3:
			holder.image.setBackgroundResource(R.drawable.ciwo);
			break;
		case 4:
			holder.image.setBackgroundResource(R.drawable.wc);
			break;
		case 5:
			holder.image.setBackgroundResource(R.drawable.guodao);
			break;
		}
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		ImageView image;
	}

}
