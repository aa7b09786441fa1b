/*
 * Callback given to the Qzone share call; each outcome (cancel, error or completion) becomes a
 * message shown through ShareUtils on the stored activity.
 */
package com.solnerel.share;

import android.app.Activity;

/** 腾讯开放SDK回调类 */
class QzoneShareTaskListener implements com.tencent.tauth.IUiListener {

	final QzoneShareTask task;
	private final Activity activity;

	QzoneShareTaskListener(QzoneShareTask p, Activity activity) {
		task = p;
		this.activity = activity;
	}

	/**
	 * All three callbacks go through ShareUtils, which posts the toast to the UI thread, so any
	 * calling thread works.
	 */
	@Override
	public void onCancel() {
		ShareUtils.showToast(activity, "onCancel: ");
	}

	@Override
	public void onError(com.tencent.tauth.UiError e) {
		// The message is built from UiError.errorMessage, and the string "e" is handed to
		// logAndToast as its second argument.
		ShareUtils.logAndToast(activity, "onError: " + e.errorMessage,
				"e");
	}

	@Override
	public void onComplete(Object response) {
		ShareUtils.showToast(activity, "onComplete: " + response.toString());
	}
}
