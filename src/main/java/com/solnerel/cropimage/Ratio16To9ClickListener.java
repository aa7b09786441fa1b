/*
 * Rebuilds the crop frame at 16 wide to 9 high when clicked.
 */
package com.solnerel.cropimage;

class Ratio16To9ClickListener extends RatioClickListener {
	Ratio16To9ClickListener(CropImage activity) {
		super(activity, 16, 9);
	}
}
