/*
 * Replaces the activity's frame with a new CropHandle sized from the current bitmap and the target
 * ratio, registers it with cropView and gives it focus. RatioClickListener and RotateClickListener
 * run it directly, and WaitRunnable posts it.
 */
package com.solnerel.cropimage;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Builds the crop frame: 4/5 of the picture's shorter side, at the targetWidth:targetHeight ratio
 * when both are set, centred on the picture.
 */
class CropRunnable implements Runnable {
	final CropImage activity;

	CropRunnable(CropImage activity) {
		this.activity = activity;
	}

	public void run() {
		int width = activity.sourceBitmap.getWidth();
		int height = activity.sourceBitmap.getHeight();
		boolean keepAspect = activity.targetWidth != 0 && activity.targetHeight != 0;

		// Example: for a 1000×750 picture with a 16:9 target, the width is 600 and the height is
		// 600·9/16 = 337 under integer division.
		int cropWidth = Math.min(width, height) * 4 / 5;
		int cropHeight = cropWidth;
		if (keepAspect) {
			if (activity.targetWidth > activity.targetHeight)
				cropHeight = cropWidth * activity.targetHeight / activity.targetWidth;
			else
				cropWidth = cropHeight * activity.targetWidth / activity.targetHeight;
		}
		// Dividing as float keeps the half pixel when the leftover space is odd.
		float left = (width - cropWidth) / 2F;
		float top = (height - cropHeight) / 2F;

		CropHandle frame = new CropHandle(activity.cropView);
		frame.setup(activity.cropView.getImageMatrix(), new Rect(0, 0, width, height),
				new RectF(left, top, left + cropWidth, top + cropHeight), keepAspect);
		activity.cropView.addFrame(frame);

		activity.frame = frame;
		frame.setFocus(true);
		activity.multiSelect = false;
		activity.cropView.invalidate();
	}
}
