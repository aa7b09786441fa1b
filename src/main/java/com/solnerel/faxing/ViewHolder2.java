package com.solnerel.faxing;

import android.widget.ImageView;

class ViewHolder2 {
	ImageView image;
	int position;
}
