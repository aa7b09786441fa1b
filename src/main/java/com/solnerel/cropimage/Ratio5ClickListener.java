package com.solnerel.cropimage;

class Ratio5ClickListener extends Ratio1ClickListener {
	Ratio5ClickListener(CropImage activity) {
		super(activity, 16, 9);
	}
}
