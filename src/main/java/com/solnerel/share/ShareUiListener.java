/*
 * Reports QQ share outcomes as toasts through ShareUtils and reaches the owning ShareHelper
 * through the given QqShareTask. Errors are logged at error level, and cancel and complete at
 * debug level.
 */
package com.solnerel.share;

import android.app.Activity;

/** 腾讯开放SDK回调类 */
class ShareUiListener implements com.tencent.tauth.IUiListener {

	final QqShareTask owner;
	private final Activity activity;

	ShareUiListener(QqShareTask p, Activity activity) {
		owner = p;
		this.activity = activity;
	}

	/**
	 * No cancel toast when the ShareHelper's reqType is 5.
	 */
	public void onCancel() {
		if (owner.owner.reqType != 5) {
			ShareUtils.showToast(activity, "onCancel: "
					);
		}
	}

	public void onError(com.tencent.tauth.UiError e) {
		ShareUtils.logAndToast(activity, "onError: " + e.errorMessage,
				"e");
	}

	public void onComplete(Object response) {
		ShareUtils.showToast(activity, "onComplete: " + response.toString());
	}
}
