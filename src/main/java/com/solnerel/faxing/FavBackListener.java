/*
 * Click listener that finishes the favourites page it belongs to.
 */
package com.solnerel.faxing;

import android.view.View;

class FavBackListener implements View.OnClickListener {
	final Page_Fav activity;

	FavBackListener(Page_Fav activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
