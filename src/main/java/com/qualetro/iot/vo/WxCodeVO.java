package com.qualetro.iot.vo;

/**
 * 微信授权码换来的 openid 和 access_token
 */
public class WxCodeVO {
	private String openid;
	private String access_token;

	public String getOpenid() {
		return openid;
	}

	public String getAccess_token() {
		return access_token;
	}
}
