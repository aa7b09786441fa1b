package com.solnerel.cropimage;

class Ratio2ClickListener extends Ratio1ClickListener {
	Ratio2ClickListener(CropImage activity) {
		super(activity, 1, 1);
	}
}
