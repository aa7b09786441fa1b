package com.solnerel.cropimage;

class Ratio4ClickListener extends Ratio1ClickListener {
	Ratio4ClickListener(CropImage activity) {
		super(activity, 4, 3);
	}
}
