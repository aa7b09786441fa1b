/*
 * Caches one row's child views in its tag so recycled rows skip lookups.
 */
package com.solnerel.bbs;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView titleView,profileView,numView;
	ImageView imageView;
	int position;
}
