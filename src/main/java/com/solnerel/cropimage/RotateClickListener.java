/*
 * Replaces sourceBitmap with a copy turned 90 degrees, shows it with the zoom reset, and rebuilds
 * the frame for the swapped width and height. It does nothing while cropping is set.
 */
package com.solnerel.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

/**
 * Turns the picture 90° clockwise and builds a new frame on it.
 */
class RotateClickListener implements View.OnClickListener {
	final CropImage activity;

	RotateClickListener(CropImage activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.cropping)
			return;
		Bitmap source = activity.sourceBitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		activity.sourceBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
		activity.cropView.setBitmap(activity.sourceBitmap, true);
		activity.cropView.removeFrame(activity.frame);
		activity.cropRunnable.run();
	}
}
