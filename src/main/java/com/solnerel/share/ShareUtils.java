/*
 * Holds static helpers for the share listeners. logAndToast logs under one tag and shows a toast
 * on the activity's UI thread, and showAlert opens a dialog with a single dismiss button.
 * showProgress and dismissDialog keep at most one progress dialog in a static field. The toast and
 * progressDialog fields are shared by all callers, so a new one replaces the previous one.
 */
package com.solnerel.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * 工具类。
 * 
 */
public class ShareUtils {
	static Toast toast;
	private static String hexChars = "0123456789ABCDEF";

	private static Dialog progressDialog;

	public static final void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static final void showToast(Activity activity, String msg) {
		logAndToast(activity, msg, null);
	}

	/** Toast以及通过打log显示交互的信息 */
	public static final void logAndToast(Activity activity, String msg,
			String log) {
		// The log string picks the level: "w" means warn, "e" means error, and anything else,
		// including null, means debug.
		if ("w".equals(log)) {
			Log.w("sdkDemo", msg);
		} else if ("e".equals(log)) {
			Log.e("sdkDemo", msg);
		} else {
			Log.d("sdkDemo", msg);
		}
		// Posting through runOnUiThread lets callers on worker threads, such as SDK callbacks,
		// show toasts.
		activity.runOnUiThread(new ToastRunnable(activity, msg));
	}

	public static final void showAlert(Context context, String msg,
			String title) {
		if (msg == null)
			return;
		// Commas become line breaks, so "a,b" shows as two lines; a null msg shows nothing at all.
		String logString = msg.replace(',', '\n');
		Log.d("Util", logString);
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(logString)
				.setNegativeButton("知道了", (DialogInterface.OnClickListener) null);
		builder.create().show();
	}

	public static final void showProgress(Context context, String title,
			String msg) {
		// Dismissing first keeps the static field pointing at the only open progress dialog.
		dismissDialog();
		progressDialog = ProgressDialog.show(context,
				TextUtils.isEmpty(title) ? "请稍候" : title,
				TextUtils.isEmpty(msg) ? "正在加载..." : msg);
	}

}
