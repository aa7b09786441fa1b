/*
 * Rebuilds the crop frame as a square with a fixed ratio.
 */
package com.solnerel.cropimage;

class Ratio1To1ClickListener extends RatioClickListener {
	Ratio1To1ClickListener(CropImage activity) {
		super(activity, 1, 1);
	}
}
