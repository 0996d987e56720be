package com.qualetro.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.OrderList;
import com.qualetro.iot.vo.OrderListVo;
import com.qualetro.iot.vo.OrderMaster;
import com.qualetro.util.DataPaser;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: 用户的全部订单 (新的在前), 点击查看订单详情
 */
public class OrderActivity extends BaseActivity implements HttpListener {
	private ListView lv_order;
	private final List<OrderList> orders = new ArrayList<OrderList>();
	private OrderAdapter adapter;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_layout);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		backOn(R.id.regis_back);
		lv_order = (ListView) findViewById(R.id.lv_order);
		adapter = new OrderAdapter();
		lv_order.setAdapter(adapter);
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(OrderActivity.this, OrderDetailsActivity.class);
				intent.putExtra("data", DataPaser.bean2Json(orders.get(position)));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		getForUser(c2BHttpRequest, "appOto/getOrderList.do", 1);
	}

	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {
			OrderListVo listVo = DataPaser.json2Bean(result, OrderListVo.class);
			if (listVo != null) {
				if ("101".equals(listVo.getCode())) {
					orders.clear();
					orders.addAll(listVo.getData());
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.showMessage(this, listVo.getMsg());
				}
			}
		}
	}

	/** 订单状态的显示文字 */
	private static String stateText(String state) {
		switch (state) {
		case "NEW":
			return "新订单";
		case "CNL":
			return "已取消";
		case "WZF":
			return "未支付";
		case "PSZ":
			return "配送中";
		case "RVD":
			return "已收货";
		case "YPS":
			return "已配送";
		case "RIN":
			return "退款中";
		case "CFN":
			return "已完结";
		default:
			return "";
		}
	}

	private class OrderAdapter extends JwyBaseAdapter<OrderList> {

		OrderAdapter() {
			super(OrderActivity.this, orders);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(OrderActivity.this).inflate(R.layout.order_item, null);
			}
			OrderMaster master = orders.get(position).getMaster();
			((TextView) convertView.findViewById(R.id.shop_name)).setText(master.getSHOPNAME());
			((TextView) convertView.findViewById(R.id.tv_state)).setText(stateText(master.getSTATE()));
			((TextView) convertView.findViewById(R.id.tv_date)).setText(master.getCRETIME());
			((TextView) convertView.findViewById(R.id.tv_price)).setText(getString(R.string.sale_price, master.getTOTALVAL()));
			return convertView;
		}
	}
}
