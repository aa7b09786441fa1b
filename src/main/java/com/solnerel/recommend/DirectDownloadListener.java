/*
 * Handles the dialog's direct-download button, choosing between an in-app APK download and the
 * market details page by the item's install type.
 */
package com.solnerel.recommend;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DirectDownloadListener implements DialogInterface.OnClickListener { final AppItemClickListener parent; 
	private final int position;
	DirectDownloadListener(final AppItemClickListener parent, final int position) {
		this.parent = parent;
		this.position = position;
	}

	public void onClick(final DialogInterface dialog, final int id) {
		final AppItem item = (AppItem) parent.activity.items.get(position);
		final String apkUrl = item.getApkUrl();
		final String packageName = item.getPackageName();
		final String installType = item.getInstallType();
		// A non-numeric install type throws NumberFormatException here; values other than 1 and 2
		// do nothing.
		final int ins = Integer.valueOf(installType);
		// 1: download the apk directly, 2: open the market page
		if (ins == 1) {
			// Clearing idle before the popup starts the download makes further list taps show a
			// toast instead of the dialog.
			parent.activity.idle = false;
			parent.activity.showDownloadPopup(apkUrl);
		} else if (ins == 2) {
			final Uri uri = Uri.parse("market://details?id=" + packageName);
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			parent.activity.startActivity(intent);
		}
	}
}
