/*
 * Lists smart-home control devices, one row per SmartControl, showing a device name, a name, an
 * area, a UID and a connection label. setDeviceInfos swaps the list and redraws. setDeviceInfo
 * stores an area object that only decides whether area text is hidden. getView gives a highlight
 * colour to rows whose DEVICESTATE is "1" and whose TYPE contains "A" or "H", and white to all
 * others.
 */
package com.qualetro.iot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualetro.iot.R;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.iot.vo.SmartQuyu;

import java.util.List;

/**
 * 智慧家庭-控制列表
 */

public class SmartControlAdapter extends BaseAdapter {

	Context context;
	/**
	 * This is only checked for null in getView; once it is set, the area text of each row bound
	 * afterwards is hidden.
	 */
	private SmartQuyu quyu;
	List<SmartControl> deviceInfos;

	public SmartControlAdapter(Context context, List<SmartControl> deviceInfos) {
		this.context = context;
		this.deviceInfos = deviceInfos;
	}

	/**
	 * Does not call notifyDataSetChanged, so rows already on screen keep their area text until the
	 * next redraw.
	 */
	public void setDeviceInfo(SmartQuyu quyu) {
		this.quyu = quyu;
	}

	public void setDeviceInfos(List<SmartControl> deviceInfos) {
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.smart_home_control_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.state = (TextView) convertView.findViewById(R.id.state);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_quyu = (TextView) convertView.findViewById(R.id.tv_quyu);
			viewHolder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SmartControl deviceInfo = deviceInfos.get(position);
		// Both conditions must hold; e.g. state "1" with TYPE "HX" is highlighted, while state "1"
		// with TYPE "B" or state "0" with TYPE "A" is not. The else branch resets the colour,
		// which a recycled row needs.
		if (deviceInfo.getDEVICESTATE().equals("1") && (deviceInfo.getTYPE().contains("A") || deviceInfo.getTYPE().contains("H"))) {
			System.out.println(deviceInfo.getTYPE() + "," + deviceInfo.getDEVICESTATE() + "," + deviceInfo.getNAME());
			convertView.setBackgroundColor(Color.parseColor("#80FFFF"));
		} else
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		if (deviceInfo != null) {
			// Nothing in this class sets tv_quyu back to VISIBLE, so GONE stays on the row view
			// when it is reused.
			if (quyu != null) {
				viewHolder.tv_quyu.setVisibility(View.GONE);
			}
			viewHolder.state.setText(deviceStatus(deviceInfo.getDEVICESTATUS()));
			viewHolder.tv_title.setText(deviceInfo.getDEVICENAME());
			viewHolder.tv_quyu.setText(deviceInfo.getAREANAME());
			viewHolder.tv_name.setText(deviceInfo.getNAME());
			viewHolder.tv_id.setText("ID：" + deviceInfo.getUID());
		}
		return convertView;
	}

	/**
	 * Exactly "0" gives the first label and any other string, including an empty one, gives the
	 * second; a null status throws NullPointerException on equals.
	 */
	private String deviceStatus(String deviceStatus) {
		String state ;
		if(deviceStatus.equals("0")){
			state="（离线）" ;
		}else {
			state ="（在线）" ;
		}
		return state ;

	}

	/**
	 * Holds the five text views of a row and is stored as that row's tag.
	 */
	class ViewHolder {
		TextView tv_title;
		TextView state;
		TextView tv_name;
		TextView tv_quyu;
		TextView tv_id;

	}
}
