package com.solnerel.share;

import android.app.Activity;
import android.widget.Toast;

/**
 * 在UI线程显示Toast。
 * 
 */
class ToastRunnable implements Runnable {
	private final Activity activity;
	private final String message;

	ToastRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	/**
	 * Cancels the previous shared toast so only the newest one stays.
	 */
	public void run() {
		if (ShareUtils.toast != null) {
			ShareUtils.toast.cancel();
			ShareUtils.toast = null;
		}
		ShareUtils.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		ShareUtils.toast.show();
	}
}
