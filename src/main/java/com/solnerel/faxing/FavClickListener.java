/*
 * Toggles an article's favorite state from the popup's star button, keeping the table flag, the
 * in-memory Article, the button icon and the myfav table in step.
 */
package com.solnerel.faxing;

import android.view.View;
import android.widget.ImageButton;

import com.solnerel.data.Article;

class FavClickListener implements View.OnClickListener {
    FavClickListener(PicturePopup popup){
    	this.popup=popup;
    }
    final PicturePopup popup;
   
	@Override
	public void onClick(View v) {
		// The tag is the Article that showPopup attached to this button.
		Article item = (Article) v.getTag();
		if (item.getFavState() == 0) {
			popup.updateFavorite("jiaocheng", 1, item.getId());
			item.setFavState(1);
			((ImageButton) v).setImageResource(R.drawable.ico_fav_s);
			popup.saveFavorite(item.getId(), item.getTitle(),
					item.getPicUrl(), 1);
		} else {
			popup.updateFavorite("jiaocheng", 0, item.getId());
			item.setFavState(0);
			((ImageButton) v).setImageResource(R.drawable.ico_fav);
			popup.removeFavorite(item.getId());
		}
	}
}
