/*
 * Click listener that finishes the Page_FaxingInfo screen it belongs to.
 */
package com.solnerel.faxing;

import android.view.View;

class InfoBackListener implements View.OnClickListener {
	final Page_FaxingInfo activity;

	InfoBackListener(Page_FaxingInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
