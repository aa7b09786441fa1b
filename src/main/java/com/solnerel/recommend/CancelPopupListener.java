/*
 * Cancel button of the download popup: it dismisses recommend's downloadPopup and sets idle, which
 * ApkDownloadThread checks before each read.
 */
package com.solnerel.recommend;

import android.view.View;

// 取消下载
class CancelPopupListener implements View.OnClickListener {
	final recommend activity;

	CancelPopupListener(final recommend activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.downloadPopup.dismiss();
		// Allows the next download and ends the running one (ApkDownloadThread reads idle).
		activity.idle = true;
	}
}
