package com.qualetro.iot.vo;

/**
 * 提交订单的订单信息 (字段名即参数 DATA 中 master 的 JSON 键)
 */
public class Master {

	private String address;// 收货地址
	private int customId;// 用户编号
	private String customName;// 收货人
	private String customPhone;// 联系电话
	private String remarks;// 备注
	private int shopId;// 商家编号
	private int totalNum;// 商品总数
	private double totalVal;// 总价
	private int OPERTYPE;
	private int platForm;// 1 安卓
	private String payType;// W 微信支付
	private String ORDERNO;// 订单号 (已下单的订单)
	private String STATE;// 订单状态

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCustomId(int customId) {
		this.customId = customId;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public void setCustomPhone(String customPhone) {
		this.customPhone = customPhone;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public void setTotalVal(double totalVal) {
		this.totalVal = totalVal;
	}

	public void setOPERTYPE(int OPERTYPE) {
		this.OPERTYPE = OPERTYPE;
	}

	public void setPlatForm(int platForm) {
		this.platForm = platForm;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setORDERNO(String ORDERNO) {
		this.ORDERNO = ORDERNO;
	}

	public void setSTATE(String STATE) {
		this.STATE = STATE;
	}
}
