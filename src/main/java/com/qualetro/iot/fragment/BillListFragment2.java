package com.qualetro.iot.fragment;

import com.qualetro.iot.vo.RsPayment;

import java.util.List;

/**
 * 已缴账单列表: 与未缴账单同样显示, 详情中不再显示缴费按钮
 */
public class BillListFragment2 extends BillListFragment {

	public static BillListFragment2 newInstance(List<RsPayment.Payment> list) {
		return withList(new BillListFragment2(), list);
	}
}
