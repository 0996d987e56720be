package com.qualetro.iot.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualetro.iot.dialog.ToastUtil;

/**
 * 公共方法
 */
public class CommMeth {

	/** 有网络连接时返回 true, 否则提示并返回 false */
	public static boolean checkNetworkState(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		ToastUtil.showMessage(context, "网络不可用, 请检查网络设置");
		return false;
	}
}
