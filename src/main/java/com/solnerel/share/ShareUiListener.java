package com.solnerel.share;

import android.app.Activity;

/** 腾讯开放SDK回调类 */
class ShareUiListener implements com.tencent.tauth.b {

	final QqShareTask owner;
	private final Activity activity;

	ShareUiListener(QqShareTask p, Activity activity) {
		owner = p;
		this.activity = activity;
	}

	/**
	 * No cancel toast when the ShareHelper's reqType is 5.
	 */
	public void a() {
		if (owner.owner.reqType != 5) {
			ShareUtils.showToast(activity, "onCancel: "
					);
		}
	}

	/**
	 * Logged at error level, then toasted.
	 */
	public void a(com.tencent.tauth.d e) {
		ShareUtils.logAndToast(activity, "onError: " + e.b,
				"e");
	}

	public void a(Object response) {
		ShareUtils.showToast(activity, "onComplete: " + response.toString());
	}
}
