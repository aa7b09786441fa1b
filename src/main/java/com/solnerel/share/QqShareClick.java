/*
 * Ignores the clicked view. The owner given at construction must be non-null when a click arrives.
 */
package com.solnerel.share;

import android.view.View;

/**
 * Only delegates to owner.shareToQq.
 */
class QqShareClick implements View.OnClickListener {
	final ShareHelper owner;

	QqShareClick(ShareHelper p) {
		owner = p;
	}

	@Override
	public void onClick(View v) {
		owner.shareToQq();
	}
}
