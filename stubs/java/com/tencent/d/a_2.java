// Stand-in for the Tencent open SDK's WeiboAPI (shortened name a_2). Plain stand-in: Tencent
// Weibo is not contacted; the last text is kept in `last` and the answer, built from the text and
// the session of the token, comes later on the UI thread.
package com.tencent.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.b.QQToken;
import com.tencent.tauth.b;

import org.json.JSONObject;

import java.util.Map;

public class a_2 {
	public static String last;
	final QQToken token;

	public a_2(Context context, QQToken token) {
		this.token = token;
	}

	/** sendText ("add_t"): ret 100030 while the token has no session */
	public void a(final String text, final b listener) {
		last = text;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.a(token.d() == null ? new JSONObject(Map.of("ret", 100030))
						: new JSONObject(Map.of("ret", 0, "data", Map.of("text", text, "openid", token.d()))));
			}
		});
	}
}
