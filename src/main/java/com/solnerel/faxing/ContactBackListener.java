/*
 * Click listener that closes the PageContact screen it was given, returning to whatever screen
 * opened it.
 */
package com.solnerel.faxing;

import android.view.View;

class ContactBackListener implements View.OnClickListener {
	final PageContact activity;

	ContactBackListener(PageContact activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
