package com.qualetro.iot.vo;

/**
 * 微信支付下单的返回 (appOto/wxPay.do): 调起微信支付所需的预支付信息
 */
public class RsWxPay extends BaseModel {

	private PayInfo data;

	public PayInfo getData() {
		return data;
	}

	public static class PayInfo {
		private String APPID;// 微信开放平台的应用 AppID
		private String PARTNERID;// 商户号
		private String PREPAYID;// 预支付交易会话标识
		private String NONCESTR;// 随机字符串
		private String TIMESTAMP;// 时间戳
		private String SIGN;// 签名

		public String getAPPID() {
			return APPID;
		}

		public String getPARTNERID() {
			return PARTNERID;
		}

		public String getPREPAYID() {
			return PREPAYID;
		}

		public String getNONCESTR() {
			return NONCESTR;
		}

		public String getTIMESTAMP() {
			return TIMESTAMP;
		}

		public String getSIGN() {
			return SIGN;
		}
	}
}
