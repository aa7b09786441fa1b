/*
 * Finishes PageAbout on any click of the view it is attached to.
 */
package com.solnerel.faxing;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
	final PageAbout activity;

	AboutBackListener(PageAbout activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
