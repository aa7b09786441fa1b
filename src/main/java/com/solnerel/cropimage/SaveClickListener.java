/*
 * Starts the crop through CropImage.cropBitmap whenever the view is clicked.
 */
package com.solnerel.cropimage;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final CropImage activity;

	SaveClickListener(CropImage activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.cropBitmap();
	}
}
