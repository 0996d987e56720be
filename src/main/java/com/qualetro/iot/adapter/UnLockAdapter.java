/*
 * Feeds a grid of the user's keys, with one cell for each UsersKeys entry in a list that setList
 * can replace. getView reuses a recycled cell through its Blurb tag, or inflates a new cell and
 * caches its views. Each cell shows the lock name, and when GAP is present it also shows the state
 * text, its colour and the icon.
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
import com.qualetro.iot.vo.RsUsersKeysListResultVO;

import java.util.List;

public class UnLockAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RsUsersKeysListResultVO.UsersKeys> list;
	/**
	 * This is kept so getView can look up the state text colours.
	 */
	private Context mContext;

	public UnLockAdapter(Context context, List<RsUsersKeysListResultVO.UsersKeys> keys) {
		this.list = keys;
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
	}

	public void setList(List<RsUsersKeysListResultVO.UsersKeys> list) {
		this.list = list;
		// This makes the attached grid call getCount and getView again for the new list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		RsUsersKeysListResultVO.UsersKeys infoVO = list.get(position);
		Blurb viewHolder = null;
		if (contentView == null) {
			viewHolder = new Blurb();
			contentView = inflater.inflate(R.layout.unlockgrid_item, null);
			viewHolder.iView = (ImageView) contentView.findViewById(R.id.unlock_image);
			viewHolder.state = (TextView) contentView.findViewById(R.id.state);
			viewHolder.textKey = (TextView) contentView.findViewById(R.id.unlock_key);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (Blurb) contentView.getTag();
		}
		viewHolder.textKey.setText(infoVO.getLOCKNAME());

		// A null GAP leaves the state text, colour and icon unchanged, so a recycled cell keeps
		// what its previous row set.
		if (infoVO.getGAP() != null) {
			// Only the exact string T counts as online; any other non-null value, including an
			// empty one, gets the offline look.
			if (infoVO.getGAP().equals("T")) {
				viewHolder.state.setText("在线");
				viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.door_online));
				viewHolder.iView.setBackgroundResource(R.drawable.key7);
			} else {
				viewHolder.state.setText("不在线");
				viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.door_offline));
				viewHolder.iView.setBackgroundResource(R.drawable.key4);
			}
		}

		return contentView;
	}

	class Blurb {
		TextView textKey;
		ImageView iView;
		TextView state;
	}

}
