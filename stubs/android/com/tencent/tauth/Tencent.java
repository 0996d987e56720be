/*
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth.Tencent) and QQ's sign-in service, which can't be had
 * (a sign-in service). Nobody is signed in: login() answers onCancel(), unless a test's own call to
 * signInNext() gave the QQ user who signs in next; then it answers onComplete with that user's openid and
 * access token, and UserInfo gives that user's nickname.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {

	private static String[] nextUser;
	/** The nickname of each signed-in openid. */
	private static final Map<String, String> nicknames = new HashMap<String, String>();

	private String openId, accessToken;

	/** For tests only: the next login signs in this QQ user (once). */
	public static void signInNext(String openId, String accessToken, String nickname) {
		nextUser = new String[] {openId, accessToken, nickname};
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		String[] user = nextUser;
		nextUser = null;
		if (user == null) {
			listener.onCancel();
			return 0;
		}
		nicknames.put(user[0], user[2]);
		try {
			listener.onComplete(new JSONObject().put("openid", user[0]).put("access_token", user[1]).put("expires_in", "7776000"));
		} catch (Exception e) {
			listener.onError(new UiError(-1, e.getMessage()));
		}
		return 0;
	}

	/** The nickname of a signed-in QQ user, or null. */
	public static String nickname(String openId) {
		return nicknames.get(openId);
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public QQToken getQQToken() {
		return new QQToken(openId, accessToken);
	}

	/** The SDK's own activity answers here; nothing is pending in this stand-in. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
