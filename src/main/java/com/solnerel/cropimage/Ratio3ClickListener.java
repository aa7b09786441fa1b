package com.solnerel.cropimage;

class Ratio3ClickListener extends Ratio1ClickListener {
	Ratio3ClickListener(CropImage activity) {
		super(activity, 3, 4);
	}
}
