/*
 * Cached title, image and delete button of one upload list cell.
 */
package com.solnerel.faxing;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class UploadItemViewHolder {
	TextView titleView; 
	ImageView imageView;
	ImageButton deleteButton;
}
