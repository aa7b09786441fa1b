package com.solnerel.share;

import android.view.View;

/**
 * Only delegates to owner.shareToQQ.
 */
class QqShareClick implements View.OnClickListener {
	final ShareHelper owner;

	QqShareClick(ShareHelper p) {
		owner = p;
	}

	@Override
	public void onClick(View v) {
		owner.shareToQQ();
	}
}
