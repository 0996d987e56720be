/*
 * Supplies a fixed set of eight appliance tiles, each an icon plus a hard-coded label chosen by
 * position. There is no backing data set, so getCount, getItem and getItemId all derive from the
 * position alone. Rows are recycled through a ViewHolder kept in each view's tag.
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

public class AddIRSceneAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public AddIRSceneAdapter(Context context) {
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// Fixed at eight to match cases 0 to 7 in getView's switch, so adding a tile means raising
		// this count and adding a case.
		return 8;
	}

	@Override
	public Object getItem(int position) {
		return position;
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
			convertView = inflater.inflate(R.layout.add_ir_scene_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.title);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			// The holder is stored in the tag so a recycled row reuses its looked-up views instead
			// of calling findViewById again.
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		String name = "";
		int rid = 0;
		// Position picks both icon and label together; for example, positions 3 and 5 share the
		// same set-top-box icon but get different labels.
		switch (position) {
		case 0:
			rid = R.drawable.ic_air;
			name = "空调";
			break;
		case 1:
			rid = R.drawable.ic_dvd;
			name = "影碟机";
			break;
		case 2:
			rid = R.drawable.ic_fans;
			name = "风扇";
			break;
		case 3:
			rid = R.drawable.ic_stb;
			name = "网络机顶盒";
			break;
		case 4:
			rid = R.drawable.ic_pjt;
			name = "投影仪";
			break;
		case 5:
			rid = R.drawable.ic_stb;
			name = "机顶盒";
			break;
		case 6:
			rid = R.drawable.ic_tv;
			name = "电视";
			break;
		case 7:
			rid = R.drawable.ic_grid_light;
			name = "电灯";
			break;
		default:
			break;
		}
		holder.name.setText(name);
		holder.image.setBackgroundResource(rid);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView checkBox;
		ImageView image;

	}
}
