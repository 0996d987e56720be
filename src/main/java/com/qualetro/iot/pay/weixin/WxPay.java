package com.qualetro.iot.pay.weixin;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.RsWxPay;
import com.qualetro.util.DataPaser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: 把支付请求 (物业缴费 0 / 商城订单 3 / 钱包充值 4) 提交到服务器下单, 再用返回的预支付信息调起微信支付.
 * 支付结果由微信通过广播 PayActivity.PAYWINXIN 返回.
 */
public class WxPay implements HttpListener {

	/** 本次支付是否为钱包充值 (每次支付都重新设置) */
	public static boolean isWallet;

	private Context context;
	private IWXAPI api;

	public WxPay(Context context, RequestParams params, int index) {
		isWallet = index == 4;
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, null);
		new C2BHttpRequest(context, this).postHttpResponse("http://203.0.113.7/hxcloud/appOto/wxPay.do", params, index);
	}

	@Override
	public void OnResponse(String result, int index) {
		if (result != null) {
			RsWxPay rsWxPay = DataPaser.json2Bean(result, RsWxPay.class);
			if (rsWxPay != null) {
				if ("101".equals(rsWxPay.getCode())) {
					api.registerApp(rsWxPay.getData().getAPPID());
					PayReq req = new PayReq();
					req.appId = rsWxPay.getData().getAPPID();
					req.partnerId = rsWxPay.getData().getPARTNERID();
					req.prepayId = rsWxPay.getData().getPREPAYID();
					req.packageValue = "Sign=WXPay";
					req.nonceStr = rsWxPay.getData().getNONCESTR();
					req.timeStamp = rsWxPay.getData().getTIMESTAMP();
					req.sign = rsWxPay.getData().getSIGN();
					api.sendReq(req);
				} else {
					ToastUtil.showMessage(context, rsWxPay.getMsg());
				}
			}
		}
	}
}
