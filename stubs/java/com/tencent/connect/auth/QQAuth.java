// Stand-in for the Tencent open SDK's QQAuth. Plain stand-in: no QQ sign-in
// happens; login grants a session for the app id and scope it was asked for, on the UI thread.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.Map;

public class QQAuth {
	final QQToken token;

	QQAuth(String appId) {
		token = new QQToken(appId);
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(appId);
	}

	/** The same instance before and after login. */
	public QQToken getQQToken() {
		return token;
	}

	public boolean isSessionValid() {
		return token.accessToken != null && System.currentTimeMillis() < token.expiresAt;
	}

	/**
	 * The stub always succeeds; onError and onCancel are never called, unlike a real QQ login.
	 */
	public void login(final Activity activity, final String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				token.openId = Integer.toHexString((token.appId + activity.getPackageName()).hashCode());
				token.accessToken = token.appId + "." + scope + "." + Long.toHexString(System.currentTimeMillis());
				token.expiresAt = System.currentTimeMillis() + 7776000000L;
				listener.onComplete(new JSONObject(Map.of("ret", 0, "openid", token.openId,
						"access_token", token.accessToken, "expires_in", 7776000)));
			}
		});
	}

	public void reAuth(Activity activity, String scope, IUiListener listener) {
		login(activity, scope, listener);
	}
}
