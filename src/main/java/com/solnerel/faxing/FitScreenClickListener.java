/*
 * Refits the picture to the screen width when the fit button is pressed, using the same transform
 * the handler applies after loading.
 */
package com.solnerel.faxing;

import android.view.View;

class FitScreenClickListener implements View.OnClickListener {
    FitScreenClickListener(PicturePopup popup){
    	this.popup=popup;
    }
	final PicturePopup popup;

	@Override
	public void onClick(View v) {
		// Example: a 540x400 image on a 1080x1920 screen gives scale 2, translateX 0 and
		// translateY (1920-800)/2 = 560. An image taller than the screen once scaled stays
		// top-aligned with translateY 0.
		float w_scale = AppConfig.screenWidth / (float) popup.imageWidth;
		popup.displayMatrix.reset();
		popup.displayMatrix.postScale(w_scale, w_scale);

		float translateX = (AppConfig.screenWidth - popup.imageWidth * w_scale) / 2f;
		float translateY = 0;
		if (AppConfig.screenHeight - popup.imageHeight * w_scale > 0) {
			translateY = (AppConfig.screenHeight - popup.imageHeight * w_scale) / 2f;
		}
		popup.displayMatrix.postTranslate(translateX, translateY);

		popup.imageView.setImageMatrix(popup.displayMatrix);
		popup.showToast("横屏适应");
	}

}
