// Stand-in for the Tencent open SDK's Tencent class. Plain stand-in: QZone is not contacted; the
// last share bundle is kept in `last` and the answer is built from it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;

public class Tencent {
	public static Bundle last;
	final String appId;

	Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * The listener runs before this returns, on the caller's thread, whereas the SDK answers after
	 * QZone finishes.
	 */
	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		last = params;
		answer(params, listener);
	}

	/** Answers a share request: an error without title or targetUrl, else ret 0 with the targetUrl. */
	public static void answer(Bundle params, IUiListener listener) {
		String url = params.getString("targetUrl");
		if (TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(url)) {
			listener.onError(new UiError(-6, "title and targetUrl are required", params.toString()));
		} else {
			listener.onComplete(new JSONObject(Map.of("ret", 0, "targetUrl", url)));
		}
	}
}
