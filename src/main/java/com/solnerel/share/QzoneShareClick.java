/*
 * Forwards each click to owner.shareToQzone, whatever view was clicked.
 */
package com.solnerel.share;

import android.view.View;

class QzoneShareClick implements View.OnClickListener {
	final ShareHelper owner;

	QzoneShareClick(ShareHelper p) {
		owner = p;
	}

	@Override
	public void onClick(View v) {
		owner.shareToQzone();
	}
}
