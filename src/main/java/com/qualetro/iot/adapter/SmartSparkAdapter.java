/*
 * Supplies rows for a parking payment history list from one SmartParkingVo.DataBean, with one row
 * for each entry in its detail list. When no recycled view is given, getView inflates a row and
 * caches its five TextViews and their layout label texts in a Blurb stored as the view's tag. It
 * then writes each field as label plus value. The plate and park id come from the shared DataBean,
 * so every row shows the same pair, while the times and amount come from that row's DetailBean.
 */
package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualetro.iot.R;
import com.qualetro.iot.vo.SmartParkingVo;

/**
 * 智能停车缴费历史
 * 
 */

public class SmartSparkAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * This is the source of every row: getCount, getItem and getView all read its detail list, so
	 * a position maps directly to a detail entry.
	 */
	private SmartParkingVo.DataBean dateBean;

	public SmartSparkAdapter(Context context, SmartParkingVo.DataBean dateBean) {
		this.dateBean = dateBean;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dateBean.getDetail().size();
	}

	@Override
	public Object getItem(int position) {
		return dateBean.getDetail().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id because no id field is read from the detail entries.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		Blurb viewHolder = null;
		SmartParkingVo.DataBean.DetailBean detailBean = dateBean.getDetail().get(position);
		if (contentView == null) {
			viewHolder = new Blurb();
			contentView = inflater.inflate(R.layout.smart_spark_item, null);
			viewHolder.numberplate = (TextView) contentView.findViewById(R.id.numberplate);
			viewHolder.checname = (TextView) contentView.findViewById(R.id.checname);
			viewHolder.parkingtime = (TextView) contentView.findViewById(R.id.parkingtime);
			viewHolder.paymount = (TextView) contentView.findViewById(R.id.paymount);
			viewHolder.paytime = (TextView) contentView.findViewById(R.id.paytime);
			// keep the layout's label texts so values are not appended again on reuse
			viewHolder.labels = new String[] { viewHolder.numberplate.getText().toString(),
					viewHolder.checname.getText().toString(), viewHolder.parkingtime.getText().toString(),
					viewHolder.paymount.getText().toString(), viewHolder.paytime.getText().toString() };
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (Blurb) contentView.getTag();
		}
		// Each value is prefixed with the stored label rather than the view's current text, so a
		// recycled row showing the label plus an old plate becomes the label plus the new plate
		// instead of growing.
		viewHolder.numberplate.setText(viewHolder.labels[0] + dateBean.getCarno());
		viewHolder.checname.setText(viewHolder.labels[1] + dateBean.getParkid());
		// The start and end times are joined into one span by a fixed separator character.
		viewHolder.parkingtime.setText(viewHolder.labels[2] + detailBean.getStart() + "至" + detailBean.getEnd());
		viewHolder.paymount.setText(viewHolder.labels[3] + detailBean.getPaid());
		viewHolder.paytime.setText(viewHolder.labels[4] + detailBean.getDate());
		return contentView;
	}

	class Blurb {
		TextView numberplate;
		TextView checname;
		TextView parkingtime;
		TextView paymount;
		TextView paytime;
		String[] labels;

	}

}
