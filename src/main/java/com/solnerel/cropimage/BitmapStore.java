/*
 * Static field shared by all callers, written by TouchImageBase.setBitmap.
 */
package com.solnerel.cropimage;

import android.graphics.Bitmap;

/**
 * The bitmap last given to TouchImageBase.setBitmap.
 */
class BitmapStore {
	static Bitmap bitmap;

	static Bitmap getBitmap() {
		return bitmap;
	}
}
