package com.qualetro.iot.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.GuestPassActivity;
import com.qualetro.iot.R;
import com.qualetro.iot.vo.RsGuestPass;

import java.util.List;

/**
 * 访客通行证列表: 密码, 访客手机, 有效期; 删除交给 GuestPassActivity
 */
public class GuestPassListAdapter extends JwyBaseAdapter<RsGuestPass.GuestPass> {

	public GuestPassListAdapter(Context context, Intent intent, List<RsGuestPass.GuestPass> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.guest_pass_item, null);
		}
		final RsGuestPass.GuestPass pass = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_password)).setText(pass.getPASSWORD());
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(pass.getPHONE());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(pass.getENDDATE());
		convertView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((GuestPassActivity) mContext).delete(pass.getRID());
			}
		});
		return convertView;
	}
}
