package com.qualetro.iot.pay.weixin;

/**
 * 支付与网页的公共常量
 */
public class Constants {

	/** 微信开放平台的应用 AppID */
	public static final String APP_ID = "wx5e2a9c81d3f7b640";

	/** 打开网页的来源 (3 = 商城广告) */
	public static int htmlstatus;
}
