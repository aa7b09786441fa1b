/*
 * Click handler that opens an SMS composer with the owner's text, started from the owner's
 * activity.
 */
package com.solnerel.share;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Popup twin of SmsShareClickListener: opens the SMS composer with the item's text.
 */
class SmsShareClick implements View.OnClickListener {
	final ShareHelper owner;

	SmsShareClick(ShareHelper p) {
		owner = p;
	}

	@Override
	public void onClick(View v) {
		Intent sendIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
		// SMS apps read the prefilled message from the sms_body extra; the smsto: URI carries no
		// number.
		sendIntent.putExtra("sms_body", owner.text);
		owner.activity.startActivity(sendIntent);
	}
}
