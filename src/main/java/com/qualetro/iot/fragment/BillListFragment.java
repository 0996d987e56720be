package com.qualetro.iot.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.BillDetails;
import com.qualetro.iot.R;
import com.qualetro.iot.vo.RsPayment;

import java.io.Serializable;
import java.util.List;

/**
 * 未缴账单列表: 点击进入账单详情 (index 0 为物业缴费)
 */
public class BillListFragment extends Fragment {

	protected List<RsPayment.Payment> list;

	public static BillListFragment newInstance(List<RsPayment.Payment> list) {
		return withList(new BillListFragment(), list);
	}

	/**
	 * Generic so subclasses get their own type back. The list must really be Serializable at
	 * runtime, or the cast fails.
	 */
	protected static <T extends BillListFragment> T withList(T fragment, List<RsPayment.Payment> list) {
		Bundle args = new Bundle();
		args.putSerializable("list", (Serializable) list);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read from the arguments every time the view is created, so it survives fragment
		// recreation.
		list = (List<RsPayment.Payment>) getArguments().getSerializable("list");
		ListView listView = (ListView) inflater.inflate(R.layout.bill_list_fragment, container, false);
		listView.setAdapter(new JwyBaseAdapter<RsPayment.Payment>(getActivity(), list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.bill_item, null);
				}
				RsPayment.Payment payment = mList.get(position);
				((TextView) convertView.findViewById(R.id.tv_date)).setText(payment.getBILLDATE());
				((TextView) convertView.findViewById(R.id.tv_price)).setText(payment.getBILLTOTAL() + "元");
				((TextView) convertView.findViewById(R.id.tv_state)).setText("P".equals(payment.getBILLSTATE()) ? "已缴费" : "未缴费");
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RsPayment.Payment payment = list.get(position);
				Intent intent = new Intent(getActivity(), BillDetails.class);
				intent.putExtra("uuid", payment.getUUID());
				// The total is passed as a string.
				intent.putExtra("price", payment.getBILLTOTAL() + "");
				intent.putExtra("index", 0);
				startActivity(intent);
			}
		});
		return listView;
	}
}
