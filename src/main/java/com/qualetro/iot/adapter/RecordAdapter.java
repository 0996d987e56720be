package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.R;
import com.qualetro.iot.vo.RsRecord;

import java.util.ArrayList;

/**
 * 报警记录: 设备, 内容, 时间
 */
public class RecordAdapter extends JwyBaseAdapter<RsRecord.RecordVo> {

	public RecordAdapter(ArrayList<RsRecord.RecordVo> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.alarm_record_item, null);
		}
		RsRecord.RecordVo record = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(record.getDEVICENAME());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(record.getCONTENT());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(record.getADDTIME());
		return convertView;
	}
}
