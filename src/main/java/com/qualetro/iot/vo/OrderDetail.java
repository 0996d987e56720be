package com.qualetro.iot.vo;

/**
 * 订单中的一件商品 (字段名即接口返回的 JSON 键)
 */
public class OrderDetail {

	private String PRODID;// 商品编号
	private String PRODNAME;// 商品名称
	private int COUNT;// 数量
	private double VAL;// 单价

	public String getPRODID() {
		return PRODID;
	}

	public String getPRODNAME() {
		return PRODNAME;
	}

	public int getCOUNT() {
		return COUNT;
	}

	public double getVAL() {
		return VAL;
	}
}
