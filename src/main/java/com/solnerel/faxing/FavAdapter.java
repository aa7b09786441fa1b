/*
 * Binds Article items to grid cells. A recycled cell reuses the GridViewHolder stored as its view
 * tag, so findViewById runs only once per inflated cell. Each bind sets the title text and asks
 * the owner page's imageLoader for the thumbnail.
 */
package com.solnerel.faxing;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnerel.data.Article;

import java.util.List;

/**
 * Grid of favourites over Page_Fav's own favItems list, so a refill there shows after
 * notifyDataSetChanged. Thumbnails use the same small-image address as the tutorial tab.
 */
class FavAdapter extends ArrayAdapter {
	final Page_Fav owner;

	FavAdapter(Page_Fav owner, Activity activity, List items) {
		super(activity, 0, items);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		if (convertView == null) {
			convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.item_grid, null);
			holder = new GridViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.btn_item);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		// Set on every bind, because a recycled cell's holder still carries the position it showed
		// before.
		holder.position = position;
		Article item = (Article) getItem(position);
		holder.titleView.setText(item.getTitle());
		// Keeps the last path segment and forces a .jpg ending. For example, a picUrl ending in
		// "a/b/photo.gif" becomes "photo.jpg". A picUrl with no slash gives lastIndexOf -1, so the
		// whole string is used.
		String img = item.getPicUrl().substring(item.getPicUrl().lastIndexOf("/") + 1)
				.replace(".jpeg", ".jpg").replace(".png", ".jpg").replace(".gif", ".jpg");
		// A width of 0 leaves the cell's layout size untouched and only sets the bitmap.
		owner.imageLoader.displayImage("http://fx.appserver.example/image/small/" + img, holder.thumbView, 0);
		return convertView;
	}
}
