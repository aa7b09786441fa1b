/*
 * cropRunnable changes views and the activity's frame, so this worker thread hands it to uiHandler
 * instead of running it itself.
 */
package com.solnerel.cropimage;

/**
 * Background job behind the wait dialog: has the crop frame built on the UI thread. It is posted
 * before the dialog's dismiss, so the frame exists when the dialog closes.
 */
class WaitRunnable implements Runnable {
	final CropImage activity;

	WaitRunnable(CropImage activity) {
		this.activity = activity;
	}

	public void run() {
		activity.uiHandler.post(activity.cropRunnable);
	}
}
