/*
 * Toggles the favorite state of the article shown in Page_FaxingInfo, where favState 0 means not
 * favorited. A click from 0 writes 1 through updateFavorite, adds a record with id, title and
 * picture URL, and switches the icon and label. Otherwise it writes 0, removes the record and
 * restores them. Updating favState makes the next click go the other way.
 */
package com.solnerel.faxing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// 点击事件
class FavoriteClickListener implements View.OnClickListener {
	final Page_FaxingInfo activity;
	private final ImageView favImage;

	FavoriteClickListener(Page_FaxingInfo activity, ImageView favImage) {
		super();
		this.activity = activity;
		this.favImage = favImage;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.favState == 0) {
			activity.updateFavorite("article",1, this.activity.articleId);
			this.activity.favState = 1;
			favImage.setImageResource(R.drawable.ico_fav_s);
			((TextView) this.activity.findViewById(R.id.favtxt))
					.setText("取消收藏");
			activity.addFavorite(this.activity.articleId,
					this.activity.articleTitle, this.activity.articlePicUrl, 2);
		} else {
			activity.updateFavorite("article",0, this.activity.articleId);
			this.activity.favState = 0;
			favImage.setImageResource(R.drawable.ico_fav_g);
			((TextView) this.activity.findViewById(R.id.favtxt))
					.setText("收藏");
			activity.removeFavorite(this.activity.articleId);
		}
	}
}
