package com.solnerel.share;

import android.app.Activity;

/** 腾讯开放SDK回调类 */
class QzoneShareTaskListener implements com.tencent.tauth.b {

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
	public void a() {
		ShareUtils.showToast(activity, "onCancel: ");
	}

	@Override
	public void a(com.tencent.tauth.d e) {
		ShareUtils.logAndToast(activity, "onError: " + e.b,
				"e");
	}

	@Override
	public void a(Object response) {
		ShareUtils.showToast(activity, "onComplete: " + response.toString());
	}
}
