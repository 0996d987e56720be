package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.R;
import com.qualetro.iot.popuwindow.SelectPopuWindow;
import com.qualetro.iot.vo.SmartQuyu;

import java.util.List;

/**
 * 区域列表: 图标, 区域名, 区域内的设备数
 */
public class SmartQuyuAdapter extends JwyBaseAdapter<SmartQuyu> {

	public SmartQuyuAdapter(Context context, List<SmartQuyu> list) {
		super(context, list);
	}

	public void setDeviceInfos(List<SmartQuyu> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.smart_quyu_item, null);
		}
		SmartQuyu area = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(area.getMaster().getSCENENAME());
		((TextView) convertView.findViewById(R.id.tv_count)).setText(area.getDetail().size() + "个设备");
		String icon = area.getMaster().getICONURL();
		int index = icon == null ? 0 : Integer.parseInt(icon);
		convertView.findViewById(R.id.image).setBackgroundResource(SelectPopuWindow.quyuPaths[index % SelectPopuWindow.quyuPaths.length]);
		return convertView;
	}
}
