/*
 * Runnable that forwards a prepared share Bundle and activity to AppConfig.qqTencent.shareToQzone,
 * handing the SDK a new QzoneShareTaskListener so each result is reported as a toast on that
 * activity.
 */
package com.solnerel.share;

import android.app.Activity;
import android.os.Bundle;

import com.solnerel.faxing.AppConfig;

/** 线程分享类 */
class QzoneShareTask implements Runnable {

	final ShareHelper owner;
	private final Activity activity;
	private final Bundle bundle;

	QzoneShareTask(ShareHelper p, Activity activity, Bundle bundle) {
		owner = p;
		this.activity = activity;
		this.bundle = bundle;
	}

	/**
	 * Runs on the thread that started it. The SDK call uses the activity passed in, not the
	 * owner's.
	 */
	public void run() {
		AppConfig.qqTencent.shareToQzone(activity,
				bundle, new QzoneShareTaskListener(this, activity));
	}

}
