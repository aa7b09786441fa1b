/*
 * Handles the market button of the upgrade dialog by opening this app's store details page through
 * a view intent. It does not finish the splash activity.
 */
package com.solnerel.faxing;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// 点击事件
class MarketDownloadListener implements DialogInterface.OnClickListener {
	final UpdateHandler owner;

	MarketDownloadListener(UpdateHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("market://details?id=com.solnerel.faxing");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		owner.activity.startActivity(intent);
	}
}
