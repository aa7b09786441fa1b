/*
 * Runs a task while a progress dialog is shown, registered as a lifecycle listener so the dialog
 * hides and reshows with the activity. When the task ends, even by throwing, dismissal is posted
 * to the handler. If the activity is destroyed first, dismissal runs at once and the pending post
 * is removed.
 */
package com.solnerel.cropimage;

import android.app.ProgressDialog;
import android.os.Handler;

class DialogTaskRunner extends TaskListener implements Runnable {
	final BaseActivity activity;
	final ProgressDialog dialog;
	private final Runnable task;
	private final Handler handler;

	public DialogTaskRunner(BaseActivity a, Runnable t, ProgressDialog dlg,
			Handler h) {
		activity = a;
		dialog = dlg;
		task = t;
		activity.addLifecycleListener(this);

		handler = h;
	}

	private final Runnable dismissTask = new DismissDialogRunnable(this);

	@Override
	public void onDestroy(BaseActivity activity) {
		dismissTask.run();
		handler.removeCallbacks(dismissTask);

	}

	@Override
	public void onShow(BaseActivity activity) {
		dialog.show();
	}

	@Override
	public void onHide(BaseActivity activity) {
		dialog.hide();
	}

	@Override
	public void run() {
		try {
			task.run();
		} finally {
			handler.post(dismissTask);
		}

	}
}
