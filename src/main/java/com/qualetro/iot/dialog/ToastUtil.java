package com.qualetro.iot.dialog;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage1(Context context, String msg, int time) {
		Toast.makeText(context, msg, time).show();
	}
}
