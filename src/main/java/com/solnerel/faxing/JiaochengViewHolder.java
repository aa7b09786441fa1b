/*
 * Caches a row's child views, looked up once when JiaochengAdapter inflates the row.
 */
package com.solnerel.faxing;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class JiaochengViewHolder
{
 	     TextView titleView;
 	     TextView timesView;
 	     ImageView imageView;
 	     LinearLayout shareButton;
 	     LinearLayout favButton;
 	     ImageView favIcon;
 	     TextView zanCountView;
}
