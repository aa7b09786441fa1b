/*
 * Item click listener for the favourites grid on Page_Fav.
 */
package com.solnerel.faxing;

import android.view.View;
import android.widget.AdapterView;

import com.solnerel.data.Article;

/** Shows the tapped favourite in the page's picture viewer. */
class FavItemClickListener implements AdapterView.OnItemClickListener {
	final Page_Fav activity;

	FavItemClickListener(Page_Fav activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes favItems directly. This matches the grid because FavAdapter is
		// built over that same list.
		activity.picturePopup.showPopup(parent, (Article) activity.favItems.get(position));
	}
}
