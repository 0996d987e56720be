package com.lanlevio.call;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.lanlevio.api.UCSCall;
import com.lanlevio.listenerInterface.CallStateListener;
import com.yzxtcp.UCSManager;

/**
 * 通话核心: 由 UCSService.init 创建. 注册网络变化广播, 接收通话预览图的透传,
 * 被叫振铃时若设置了预览图 (PREVIEW_IMG_URL) 则把预览图地址透传给对方.
 */
public final class CallManager implements CallStateListener {

	static Context appContext;
	private static CallManager instance;
	private static String account = "";
	String callId, previewImgUrl;

	public static synchronized void init(Context context, String account) {
		CallManager.account = account;
		if (instance == null) {
			instance = new CallManager();
			UCSManager.setPerviewImgTransListener(new PreviewImgTranslateListener(instance));
			UCSCall.addCallStateListener(instance);
		}
		if (appContext != context.getApplicationContext()) {
			appContext = context.getApplicationContext();
			appContext.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	static Context getAppContext() {
		return appContext;
	}

	static String getAccount() {
		return account;
	}

	@Override
	public void onAlerting(String callId, String calledUid) {
		SharedPreferences spf = appContext.getSharedPreferences("yunzhixun_preference", Context.MODE_PRIVATE);
		if (!TextUtils.isEmpty(spf.getString("PREVIEW_IMG_URL", ""))) {
			UCSManager.sendTransData(calledUid, new PreviewImgTransStock(this), null);
		}
	}

	@Override
	public void onDialFailed(String callId, int reason) {
	}

	@Override
	public void onAnswer(String callId) {
	}

	@Override
	public void onHangUp(String callId, int reason) {
	}

	@Override
	public void onTransPreviewImg(String callId, byte[] data, int state) {
	}
}
