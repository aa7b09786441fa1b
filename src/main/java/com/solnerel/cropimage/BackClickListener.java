/*
 * Finishes the CropImage activity on any click of the view it is set on.
 */
package com.solnerel.cropimage;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final CropImage activity;

	BackClickListener(CropImage activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
