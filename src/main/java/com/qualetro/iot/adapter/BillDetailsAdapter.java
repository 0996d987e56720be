package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.R;
import com.qualetro.iot.vo.RsPaymentDetail;

import java.util.List;

/**
 * 账单明细: 收费项目, 单价 x 数量, 金额
 */
public class BillDetailsAdapter extends JwyBaseAdapter<RsPaymentDetail.PaymentDetail> {

	public BillDetailsAdapter(Context context, List<RsPaymentDetail.PaymentDetail> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every text is rewritten on each call, so recycled rows never keep another item's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bill_details_item, null);
		}
		RsPaymentDetail.PaymentDetail detail = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(detail.getFEENAME());
		((TextView) convertView.findViewById(R.id.tv_rate)).setText(detail.getFEERATE() + " x " + detail.getQUANTITY());
		((TextView) convertView.findViewById(R.id.tv_total)).setText(detail.getFEETOTAL() + "元");
		return convertView;
	}
}
