package com.qualetro.iot.vo;

import java.util.List;

/**
 * 一个订单: 订单信息和所买商品 (appOto/getOrderList.do 的一行)
 */
public class OrderList {

	private OrderMaster master;
	private List<OrderDetail> detail;

	public OrderMaster getMaster() {
		return master;
	}

	public List<OrderDetail> getDetail() {
		return detail;
	}
}
