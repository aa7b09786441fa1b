/*
 * Callback for a finished icon load, given the drawable, its address and the row index it was
 * requested for.
 */
package com.solnerel.recommend;

import android.graphics.drawable.Drawable;

public interface RecommendImageCallback {

	void onImageLoaded(Drawable d, String url, int index);
}
