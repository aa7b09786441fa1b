// Stand-in for the Tencent open SDK's Tencent class (shortened name c). Plain stand-in: QZone is
// not contacted; the last share bundle is kept in `last` and the answer is built from it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;

public class c {
	public static Bundle last;
	final String appId;

	c(String appId) {
		this.appId = appId;
	}

	public static c a(String appId, Context context) {
		return new c(appId);
	}

	/** shareToQzone */
	public void a(Activity activity, Bundle params, b listener) {
		last = params;
		answer(params, listener);
	}

	/** Answers a share request: an error without title or targetUrl, else ret 0 with the targetUrl. */
	public static void answer(Bundle params, b listener) {
		String url = params.getString("targetUrl");
		if (TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(url)) {
			listener.a(new d(-6, "title and targetUrl are required", params.toString()));
		} else {
			listener.a(new JSONObject(Map.of("ret", 0, "targetUrl", url)));
		}
	}
}
