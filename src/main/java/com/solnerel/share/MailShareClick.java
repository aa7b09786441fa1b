/*
 * Click handler that opens a mail composer prefilled from the ShareHelper it was given, started
 * through that helper's activity.
 */
package com.solnerel.share;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the mail composer with the app name as subject and the item's text as body.
 */
class MailShareClick implements View.OnClickListener {
	final ShareHelper owner;

	MailShareClick(ShareHelper p) {
		owner = p;
	}

	@Override
	public void onClick(View v) {
		// SENDTO with an address-less mailto: URI offers only mail apps and leaves the recipient
		// blank.
		Intent sendIntent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:"));
		sendIntent.putExtra("android.intent.extra.SUBJECT", owner.appName);
		sendIntent.putExtra("android.intent.extra.TEXT", owner.text);
		owner.activity.startActivity(sendIntent);
	}
}
