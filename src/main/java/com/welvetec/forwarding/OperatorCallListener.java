package com.welvetec.forwarding;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.welvetec.SimOperatorListener;

final class OperatorCallListener implements SimOperatorListener {
	final CallForwardingManager manager;
	private final String phoneNumber;
	private final Context context;
	OperatorCallListener(final CallForwardingManager manager, final String phoneNumber, final Context context) {
		this.manager = manager;
		this.phoneNumber = phoneNumber;
		this.context = context;
	}
	
	@Override
	public final void onSimOperator(final String operator, final int simId, final boolean doubleSim) {
		Log.v("FORWARDING_TAG", "OPEN_OPERATOR:" + operator);
		if (operator.startsWith("4600") || operator.equals("46011")) {
			boolean callImmediate = true;

			final Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (doubleSim) {
				for(int i = 0; i < CallForwardingManager.simExtraKeys.length; i++) {
					intent.putExtra(CallForwardingManager.simExtraKeys[i], simId);
				}
			}
			
			if (operator.equals("46001") || operator.equals("46006")) {// 联通
				Log.v("FORWARDING_TAG", "OPERATOR:联通");
				intent.setData(Uri.parse("tel:**21*" + phoneNumber+ "%23"));
			} else if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {// 移动
				Log.v("FORWARDING_TAG", "OPERATOR:移动");
				intent.setData(Uri.parse("tel:*21*"+ phoneNumber+ "%23"));
			} else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {// 电信
				Log.v("FORWARDING_TAG", "OPERATOR:电信");
				intent.setData(Uri.parse("tel:*72"+phoneNumber));
				callImmediate = false;
				new Handler().postDelayed(new EnableForwardingTask(this), 1000L);
			}
			context.startActivity(intent);
			if (callImmediate && doubleSim && simId > 0) {
				new Handler().postDelayed(new EnableForwardingDelayTask(this), 1000L);
			}
		}
	}
}
