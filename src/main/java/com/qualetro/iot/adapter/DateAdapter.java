/*
 * Shows a list of date strings, one TextView per row, recycling rows through the Blurb holder kept
 * in each view's tag. The list reference is kept, not copied, so later changes by the caller
 * appear once notifyDataSetChanged is called.
 */
package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualetro.iot.R;

import java.util.List;

public class DateAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater layoutInflater;
	private List<String> dates;

	public DateAdapter(Context context, List<String> date) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.dates = date;
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the date string; the text is read only inside getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Blurb blurb;
		if (convertView == null) {
			blurb = new Blurb();
			convertView = layoutInflater.inflate(R.layout.sale_date_item, null);
			blurb.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(blurb);
		} else
			blurb = (Blurb) convertView.getTag();
		// The position is used directly as an index, so the list must not shrink between notifying
		// the view and drawing it.
		blurb.date.setText(dates.get(position));
		return convertView;
	}

	class Blurb {
		TextView date;// 日期
	}
}
