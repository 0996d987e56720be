package com.qualetro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.ContactsContract;
import android.view.View;

import com.qualetro.iot.R;

import java.util.ArrayList;

/**
 * 公共工具: 加载框, 判空, 尺寸换算, 退出登录, 客服电话写入通讯录, 功能引导
 */
public class Util {

	/**
	 * Only one loading dialog exists at a time. Showing a new one closes the previous one first.
	 */
	private static ProgressDialog loadDialog;

	public static void showLoadDialog(Context context, String msg) {
		// A finishing Activity cannot show a window, so showing the dialog would throw.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dismissLoadDialog();
		loadDialog = new ProgressDialog(context);
		loadDialog.setMessage(msg);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
	}

	public static void dismissLoadDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			try {
				loadDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// 所在页面已关闭
			}
		}
		// The field is cleared even when the dialog was not showing, so the static never keeps an
		// old Activity's dialog.
		loadDialog = null;
	}

	/** 字符串有内容时返回 true (null、""、"null" 返回 false) */
	public static boolean isNotEmpty(String str) {
		// Whitespace-only text counts as empty. "null" is compared without trimming, so " null "
		// counts as content.
		return str != null && str.trim().length() > 0 && !"null".equals(str);
	}

	public static int dip2px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 5, not 4.
		return (int) (dip * scale + 0.5f);
	}

	/** 退出登录: 清除登录状态和房屋信息, 保留记住的账号密码和引导页标记 */
	public static void exit(Context context) {
		SharedPreferences sp = PrefrenceUtils.prefs(context);
		// The kept values are read from sp before clear() takes effect. An editor's clear() is
		// applied before its puts at commit, so the re-put keys survive. is_first defaults to true
		// when it was never set.
		sp.edit().clear()
				.putString("LOGIN_MOBILE", sp.getString("LOGIN_MOBILE", ""))
				.putString("LOGIN_PWD", sp.getString("LOGIN_PWD", ""))
				.putBoolean("is_first", sp.getBoolean("is_first", true))
				.apply();
	}

	/** 把客服电话写入通讯录, 并记下已写入的号码 */
	public static void insertConstacts(Context context, String phone) throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// The raw contact must come first. Both data rows point to its new id through
		// back-reference 0. A null account type and name give a contact with no account.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, context.getString(R.string.app_name)).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK).build());
		// If the batch throws, the number below is not saved. Each successful call adds another
		// contact, and nothing here looks for an existing one.
		context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		PrefrenceUtils.saveUser("SERVICEPHONE_OLD", phone, context);
	}

	/** 功能引导: 每个 key 只提示一次 */
	public static void showIntro(Activity activity, View view, String key, String title, String text) {
		String introKey = "intro_" + key;
		// The stored value under introKey must be a Boolean, or the cast throws.
		if ((Boolean) PrefrenceUtils.get(activity, introKey, false)) {
			return;
		}
		// The key is marked before the dialog shows, so the hint never appears twice, even if the
		// dialog is dismissed at once.
		PrefrenceUtils.put(activity, introKey, true);
		new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
				.setPositiveButton("知道了", null).show();
	}

	/** 推送别名: 本应用未集成推送 SDK, 无需设置 */
	public static void addAlias(Context context) {
	}
}
