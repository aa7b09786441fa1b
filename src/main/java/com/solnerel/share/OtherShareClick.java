/*
 * Click handler that sends the owner's text as a plain-text SEND intent, started from the owner's
 * activity.
 */
package com.solnerel.share;

import android.content.Intent;
import android.view.View;

/**
 * Popup twin of SystemShareClickListener: hands the item's text to the system share.
 */
class OtherShareClick implements View.OnClickListener {
	final ShareHelper owner;

	OtherShareClick(ShareHelper p) {
		owner = p;
	}

	@Override
	public void onClick(View v) {
		Intent sendIntent = new Intent("android.intent.action.SEND");
		// The text/plain type lets any app that accepts plain text offer itself; the subject here
		// is a fixed string, whereas the mail handler uses the app name.
		sendIntent.setType("text/plain");
		sendIntent.putExtra("android.intent.extra.SUBJECT", "选择分享方式");
		sendIntent.putExtra("android.intent.extra.TEXT", owner.text);
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.activity.startActivity(sendIntent);
	}
}
