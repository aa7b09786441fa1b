/*
 * Receives a loaded icon for one list row and shows it in that row's holder, also storing it in
 * the adapter's drawableCache under the row index. A null drawable is ignored.
 */
package com.solnerel.recommend;

import android.graphics.drawable.Drawable;

class ItemImageCallback implements RecommendImageCallback {
	final AppListAdapter adapter;
	private final ViewHolder holder;

	ItemImageCallback(AppListAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onImageLoaded(Drawable d, String url, int index) {
		// Only while the row still shows the same position; the adapter reads the cache by position.
		if (holder.position == index && d != null) {
			holder.iconView.setImageDrawable(d);
			adapter.drawableCache.put(index, d);
		}
	}
}
