/*
 * Holds a row's child views, looked up once when ArticleAdapter2 inflates the row, plus the
 * position last bound to it.
 */
package com.solnerel.faxing;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

 class ArticleViewHolder
 {
 	     RelativeLayout articleLayout;
 	     TextView titleView;
 	     TextView summaryView;
 	     ImageView imageView;
 	     ImageView favIcon;
 	     TextView daysView;
 	     int position;
 	     LinearLayout shareButton;
 	     LinearLayout favButton;
 }
