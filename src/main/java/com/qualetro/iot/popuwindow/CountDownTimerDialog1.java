package com.qualetro.iot.popuwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.os.CountDownTimer;

/**
 * 带倒计时的提示框: 显示提示和剩余秒数, 时间到自动关闭
 */
public class CountDownTimerDialog1 {

	private AlertDialog dialog;
	private CountDownTimer timer;

	public void createAlertDialog(Context context, final String msg, int totalMillis, int tickMillis) {
		dialog = new AlertDialog.Builder(context).setMessage(msg).create();
		timer = new CountDownTimer(totalMillis, tickMillis) {
			@Override
			public void onTick(long millisUntilFinished) {
				dialog.setMessage(msg + "\n" + millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		};
	}

	public void show() {
		dialog.show();
		timer.start();
	}

	/** 可在任意线程调用 */
	public void dismiss() {
		timer.cancel();
		dialog.dismiss();
	}
}
