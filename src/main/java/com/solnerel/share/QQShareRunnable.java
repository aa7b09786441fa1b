/*
 * Carries a prepared bundle so the QQ share call can run from a Runnable, giving a fresh
 * QQShareListener this runnable for its page.
 */
package com.solnerel.share;

import android.app.Activity;
import android.os.Bundle;

class QQShareRunnable implements Runnable {
	final Page_Share page;
	private final Activity activity;
	private final Bundle bundle;

	QQShareRunnable(Page_Share page, Activity activity, Bundle bundle) {
		this.page = page;
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		page.qqShareApi.shareToQQ(activity, bundle, new QQShareListener(this, activity));
	}
}
