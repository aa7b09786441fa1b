/*
 * The dialog is indeterminate and cannot be cancelled, so the user waits until DialogTaskRunner
 * closes it.
 */
package com.solnerel.cropimage;

import android.app.ProgressDialog;
import android.os.Handler;

class TaskDialogs {
	/**
	 * Shows a modal progress dialog and runs job on a new thread; the dialog closes through
	 * handler when the job ends.
	 */
	static void runWithDialog(BaseActivity activity, String title, String message,
			Runnable job, Handler handler) {
		ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
		new Thread(new DialogTaskRunner(activity, job, dialog, handler)).start();
	}
}
