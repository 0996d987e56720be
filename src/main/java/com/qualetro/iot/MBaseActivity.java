/*
 * Overrides the base activity's navigation and toast helpers with a direct Intent start and short
 * toasts.
 */
package com.qualetro.iot;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MBaseActivity extends BaseActivity{



	@Override
	protected void setClass(Context ctx, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(ctx, cls);
		this.startActivity(intent);
	}

	@Override
	public void showToast(final String msg) {
		// Posts to the UI thread so showToast can be called from a background thread, unlike
		// DisplayToast.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
}
