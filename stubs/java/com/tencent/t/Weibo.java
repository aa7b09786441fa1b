// Stand-in for the Tencent open SDK's Tencent Weibo API. Plain stand-in: Tencent
// Weibo is not contacted; the last text is kept in `last` and the answer, built from the text and
// the session of the token, comes later on the UI thread.
package com.tencent.t;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.Map;

public class Weibo {
	public static String last;
	final QQToken token;

	public Weibo(Context context, QQToken token) {
		this.token = token;
	}

	/** "add_t": ret 100030 while the token has no session */
	public void sendText(final String text, final IUiListener listener) {
		last = text;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// onError and onCancel are never called here.
				listener.onComplete(token.getOpenId() == null ? new JSONObject(Map.of("ret", 100030))
						: new JSONObject(Map.of("ret", 0, "data", Map.of("text", text, "openid", token.getOpenId()))));
			}
		});
	}
}
