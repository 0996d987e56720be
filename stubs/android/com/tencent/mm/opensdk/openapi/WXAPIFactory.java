/*
 * Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi), together with the WeChat
 * app and WeChat's pay server behind it, none of which can be had here (a billing service).
 * The api it makes answers each PayReq the way the app's WXPayEntryActivity (not in the source) passes WeChat's
 * answer on: the in-app (local) broadcast PayActivity.PAYWINXIN with the int "errCode".
 * It answers unpaid (errCode -2, the user left WeChat without paying) unless a test's own call to
 * answerNextPaid() made the next answer paid: then, as WeChat's pay server does, it first notifies the
 * backend that the prepay order is paid (POST appOto/wxNotify.do with PREPAYID, through the proxy setting)
 * and then answers errCode 0.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.qualetro.iot.PayActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WXAPIFactory {

	/** The backend's notify address, as registered with WeChat's pay server. */
	private static final String NOTIFY_URL = "http://203.0.113.7/hxcloud/appOto/wxNotify.do";

	private static boolean nextPaid;

	/** For tests only: the next payment is answered paid (once); every other one is answered unpaid. */
	public static void answerNextPaid() {
		nextPaid = true;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		// The appId is ignored here, whereas the WeChat SDK binds the api it makes to that app.
		final Context app = context.getApplicationContext();
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(final PayReq req) {
				final boolean paid = nextPaid;
				nextPaid = false;
				if (!paid) {
					answer(app, -2);
					return true;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						notifyPaid(req.prepayId);
						answer(app, 0);
					}
				}).start();
				return true;
			}
		};
	}

	private static void notifyPaid(String prepayId) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(NOTIFY_URL).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(("PREPAYID=" + URLEncoder.encode(prepayId, "UTF-8")).getBytes("UTF-8"));
			}
			connection.getResponseCode();
			connection.disconnect();
		} catch (Exception e) {
			// WeChat's server retries its notices; here the payment just stays pending on the backend
		}
	}

	private static void answer(final Context app, final int errCode) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(PayActivity.PAYWINXIN).putExtra("errCode", errCode));
			}
		});
	}
}
