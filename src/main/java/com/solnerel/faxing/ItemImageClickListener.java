/*
 * Shows the fragment's picture popup for the Article stored in the clicked view's tag, anchored to
 * the activity's top banner.
 */
package com.solnerel.faxing;

import android.view.View;
import android.view.View.OnClickListener;

import com.solnerel.data.Article;

class ItemImageClickListener implements OnClickListener {
	final UploadListAdapter owner;
	ItemImageClickListener(UploadListAdapter _owner) {
		this.owner = _owner;
	}
	@Override
	public void onClick(View v) {
		Article item = (Article)v.getTag();
		owner.owner.picturePopup.showPopup(owner.activity.findViewById(R.id.topbanner), item);
	}

}
