/*
 * Cached views of one grid cell, plus the position it was last bound to.
 */
package com.solnerel.faxing;

import android.widget.ImageView;
import android.widget.TextView;

class GridViewHolder {
	int position;
    TextView titleView; 
    ImageView thumbView;
}
