/*
 * Per-cell holder that pairs the image view with the position it was last bound to.
 */
package com.solnerel.faxing;

import android.widget.ImageView;

class SubImageViewHolder {
	ImageView image;
	int position;
}
