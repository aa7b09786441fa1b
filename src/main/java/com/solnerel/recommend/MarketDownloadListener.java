/*
 * Opens the market details page for the package of the item at the captured position when the
 * dialog's market button is pressed.
 */
package com.solnerel.recommend;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketDownloadListener implements DialogInterface.OnClickListener { final AppItemClickListener parent;
	private final int position;
	MarketDownloadListener(final AppItemClickListener parent, final int position) {
		this.parent = parent;
		this.position = position;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		final Uri uri = Uri.parse("market://details?id="
				+ ((AppItem) parent.activity.items.get(position)).getPackageName());
		final Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		// Without an activity for market URIs, startActivity throws ActivityNotFoundException,
		// which is swallowed so the tap does nothing.
		try {
			parent.activity.startActivity(intent);
		} catch (ActivityNotFoundException e) { // no app store on this device
		}
	}
}
