package com.welvetec.forwarding;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.welvetec.SimOperatorListener;

final class DialogClickListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final SimOperatorListener listener;
	private final SharedPreferences preferences;
	
	DialogClickListener(final SharedPreferences preferences, final SimOperatorListener listener, final Context context) {
		this.preferences = preferences;
		this.listener = listener;
		this.context = context;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		Log.v("FORWARDING_TAG", "选择卡:" + which);
		preferences.edit().putString("select_sim_card", which + "").commit();
		if (listener != null) {
			listener.onSimOperator(SimCardHelper.getOperatorName(context, which), which, true);
		}
	}
}
