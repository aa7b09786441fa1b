/*
 * Resets the popup image to fill the screen width and centres it, using the same fit that
 * ImagePopup.show applies when the popup opens.
 */
package com.solnerel.bbs;

import android.view.View;

import com.solnerel.faxing.AppConfig;

class FitScreenClickListener implements View.OnClickListener {
	final ImagePopup owner;

	FitScreenClickListener(ImagePopup popup) {
		this.owner = popup;
	}

	/**
	 * Example: a 1080x1920 screen and a 540x400 image give scale 2, dx 0 and dy (1920-800)/2 =
	 * 560, while a taller image keeps dy at 0 and stays anchored at the top.
	 */
	public void onClick(View view) {
		float scale = (float) AppConfig.screenWidth
				/ (float) this.owner.imageWidth;
		this.owner.matrix.reset();
		this.owner.matrix.postScale(scale, scale);
		float dx = ((float) AppConfig.screenWidth - this.owner.imageWidth
				* scale) / 2.0F;
		float dy = 0.0F;

		if (AppConfig.screenHeight - this.owner.imageHeight * scale > 0.0F) {
			dy = (AppConfig.screenHeight - this.owner.imageHeight * scale) / 2.0F;
		}

		this.owner.matrix.postTranslate(dx, dy);
		this.owner.imageView.setImageMatrix(this.owner.matrix);

		this.owner.showToast("横屏适应");
	}
}
