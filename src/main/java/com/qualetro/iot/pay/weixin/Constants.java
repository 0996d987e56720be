package com.qualetro.iot.pay.weixin;

/**
 * 网页的公共常量
 */
public class Constants {

	/** 打开网页的来源 (3 = 商城广告) */
	public static int htmlstatus;
}
