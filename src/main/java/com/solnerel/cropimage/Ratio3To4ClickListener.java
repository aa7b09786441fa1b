/*
 * Rebuilds the crop frame at 3 wide to 4 high.
 */
package com.solnerel.cropimage;

class Ratio3To4ClickListener extends RatioClickListener {
	Ratio3To4ClickListener(CropImage activity) {
		super(activity, 3, 4);
	}
}
