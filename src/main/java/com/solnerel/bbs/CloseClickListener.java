/*
 * Closes the registration page with a slide-in-left and slide-out-right transition when its view
 * is clicked.
 */
package com.solnerel.bbs;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final Page_Register page;

	CloseClickListener(Page_Register page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		this.page.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		this.page.finish();
	}
}
