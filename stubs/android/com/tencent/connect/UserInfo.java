/*
 * Stand-in for the QQ sign-in SDK's user info (com.tencent.connect.UserInfo), which no registry serves:
 * the signed-in user's nickname (see Tencent); an unknown token gets onError.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		String nickname = Tencent.nickname(token.getOpenId());
		if (nickname == null) {
			listener.onError(new UiError(100030, "未登录"));
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("nickname", nickname).put("figureurl_qq_2", ""));
		} catch (Exception e) {
			listener.onError(new UiError(-1, e.getMessage()));
		}
	}
}
