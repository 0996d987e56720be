/*
 * Lists scenes with a checkbox image on each row and keeps their checked state in a map from row
 * position to Boolean. setDeviceInfos replaces the list and seeds the map from each scene master's
 * POSITION. setIndex toggles a row but will not check a fifth one while four are already checked,
 * and getView draws each checkbox from the map. getMap returns that same map, so callers see the
 * live selection. setDeviceInfos is expected to run before getView or setIndex, since only it
 * fills the map the constructor leaves empty.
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
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.SceneList;
import com.qualetro.iot.vo.SceneMaster;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智慧家庭-场景-场景设置
 */

public class SmartChangjingSetAdapter extends BaseAdapter {

	Context context;
	List<SceneList> deviceInfos;
	/**
	 * The key is the row index in deviceInfos and the value is whether that scene is selected;
	 * after setDeviceInfos the keys run from 0 upward with no gaps.
	 */
	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	public SmartChangjingSetAdapter(Context context, List<SceneList> deviceInfos) {
		this.context = context;
		this.deviceInfos = deviceInfos;
		map = new HashMap<Integer, Boolean>();
	}

	public Map<Integer, Boolean> getMap() {
		return map;
	}

	public void setDeviceInfos(List<SceneList> deviceInfos) {
		this.deviceInfos = deviceInfos;
		for (int i = 0; i < deviceInfos.size(); i++) {
			String check = deviceInfos.get(i).getMaster().getPOSITION();
			// Only the string "1" counts as checked and a null POSITION counts as unchecked; e.g.
			// POSITION values "1", null and "0" give true, false and false.
			if (check != null)
				map.put(i, check.equals("1") ? true : false);
			else
				map.put(i, false);
		}
		notifyDataSetChanged();
	}

	public void setIndex(int position) {
		int checkedCount = 0;
		// Counts checked rows by walking keys 0 to size-1, which relies on the gapless keys that
		// setDeviceInfos writes.
		for (int i = 0; i < map.size(); i++) {
			if (map.get(i))
				checkedCount++;
		}
		// only block selecting a new scene once the limit of 4 is reached
		if (checkedCount >= 4 && !map.get(position)) {
			ToastUtil.showMessage(context, "最多只能选择4个场景");
		} else {
			// This toggle runs when the row is below the cap or is already checked; e.g. with 4
			// rows checked, tapping a checked row brings the count down to 3.
			if (map.get(position)) {
				map.put(position, false);
			} else {
				map.put(position, true);
			}
			notifyDataSetChanged();
		}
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.smart_home_qingjing_set_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.check = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(deviceInfos.get(position).getMaster().getSCENENAME());
		// The checkbox drawable comes only from the map, not from the scene data, so a setIndex
		// change shows once the redraw runs.
		if (map.get(position))
			viewHolder.check.setBackgroundResource(R.drawable.checkbox_true);
		else
			viewHolder.check.setBackgroundResource(R.drawable.checkbox_false);
		// A new listener is created on each bind so that it carries this row's position and
		// master, even on a recycled view.
		viewHolder.check.setOnClickListener(new MyOnClickListener(position, deviceInfos.get(position).getMaster()));
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		ImageView check;

	}

	/**
	 * Captures a row's position and SceneMaster when it is attached to that row's checkbox.
	 */
	@SuppressWarnings("unused")
	class MyOnClickListener implements View.OnClickListener {
		private int position;
		private SceneMaster sceneMaster;

		public MyOnClickListener(int position, SceneMaster sceneMaster) {
			this.sceneMaster = sceneMaster;
			this.position = position;
		}

		public void onClick(View view) {
		}
	}
}
