/*
 * Groups one row's name, info and icon views with its position.
 */
package com.solnerel.recommend;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView nameView;
	TextView infoView;
	ImageView iconView;
	int position;
}
