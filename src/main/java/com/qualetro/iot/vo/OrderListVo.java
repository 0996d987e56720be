package com.qualetro.iot.vo;

import java.util.List;

/**
 * 我的订单列表 (appOto/getOrderList.do)
 */
public class OrderListVo extends BaseModel {

	private List<OrderList> data;

	public List<OrderList> getData() {
		return data;
	}
}
