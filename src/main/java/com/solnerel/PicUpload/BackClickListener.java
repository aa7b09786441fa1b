/*
 * Finishes the upload activity when its back button is tapped.
 */
package com.solnerel.PicUpload;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final Page_Upload activity;

	BackClickListener(Page_Upload activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
