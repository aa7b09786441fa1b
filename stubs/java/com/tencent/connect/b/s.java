// Stand-in for the Tencent open SDK's QQAuth (shortened name s). Plain stand-in: no QQ sign-in
// happens; login grants a session for the app id and scope it was asked for, on the UI thread.
package com.tencent.connect.b;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.b;

import org.json.JSONObject;

import java.util.Map;

public class s {
	final QQToken token;

	s(String appId) {
		token = new QQToken(appId);
	}

	public static s a(String appId, Context context) {
		return new s(appId);
	}

	/** getQQToken: the same instance before and after login */
	public QQToken a() {
		return token;
	}

	/** isSessionValid */
	public boolean b() {
		return token.accessToken != null && System.currentTimeMillis() < token.expiresAt;
	}

	/** login */
	public void a(final Activity activity, final String scope, final b listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				token.openId = Integer.toHexString((token.appId + activity.getPackageName()).hashCode());
				token.accessToken = token.appId + "." + scope + "." + Long.toHexString(System.currentTimeMillis());
				token.expiresAt = System.currentTimeMillis() + 7776000000L;
				listener.a(new JSONObject(Map.of("ret", 0, "openid", token.openId,
						"access_token", token.accessToken, "expires_in", 7776000)));
			}
		});
	}

	/** reAuth */
	public void b(Activity activity, String scope, b listener) {
		a(activity, scope, listener);
	}
}
