/*
 * Sets the activity's target ratio, drops the current frame and runs cropRunnable to build a new
 * one. A 0:0 ratio leaves keepAspect off, so the new frame starts square but can be resized
 * freely.
 */
package com.solnerel.cropimage;

import android.view.View;

/**
 * Rebuilds the crop frame at a ratio: free (0:0) here, the other buttons through the subclasses.
 */
class RatioClickListener implements View.OnClickListener {
	final CropImage activity;
	final int width;
	final int height;

	RatioClickListener(CropImage activity) {
		this(activity, 0, 0);
	}

	RatioClickListener(CropImage activity, int width, int height) {
		this.activity = activity;
		this.width = width;
		this.height = height;
	}

	public void onClick(View v) {
		if (activity.cropping)
			return;
		activity.targetWidth = width;
		activity.targetHeight = height;
		activity.cropView.removeFrame(activity.frame);
		activity.cropRunnable.run();
	}
}
