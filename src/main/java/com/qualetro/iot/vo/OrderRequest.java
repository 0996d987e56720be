package com.qualetro.iot.vo;

import java.util.List;

/**
 * 下单/支付时提交的订单 (参数 DATA): 订单信息和所买商品
 */
public class OrderRequest {

	private Master master;
	private List<Detail> detail;

	public Master getMaster() {
		return master;
	}

	public void setMaster(Master master) {
		this.master = master;
	}

	public List<Detail> getDetail() {
		return detail;
	}

	public void setDetail(List<Detail> detail) {
		this.detail = detail;
	}
}
