package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.R;
import com.qualetro.iot.popuwindow.SelectPopuWindow;
import com.qualetro.iot.vo.SceneList;

import java.util.List;

/**
 * 情景列表: 图标和情景名
 */
public class SmartChangjingAdapter extends JwyBaseAdapter<SceneList> {

	public SmartChangjingAdapter(Context context, List<SceneList> list) {
		super(context, list);
	}

	public void setDeviceInfos(List<SceneList> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.smart_home_global_item, null);
		}
		SceneList scene = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(scene.getMaster().getSCENENAME());
		String icon = scene.getMaster().getICONURL();
		int index = icon == null ? 0 : Integer.parseInt(icon);
		convertView.findViewById(R.id.image).setBackgroundResource(SelectPopuWindow.qingjingPaths[index % SelectPopuWindow.qingjingPaths.length]);
		return convertView;
	}
}
