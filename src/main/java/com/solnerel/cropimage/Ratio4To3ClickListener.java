/*
 * Rebuilds the crop frame at 4 wide to 3 high.
 */
package com.solnerel.cropimage;

class Ratio4To3ClickListener extends RatioClickListener {
	Ratio4To3ClickListener(CropImage activity) {
		super(activity, 4, 3);
	}
}
