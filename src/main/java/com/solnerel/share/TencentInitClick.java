/*
 * Forwards each click to owner.loginTencent and ignores the clicked view.
 */
package com.solnerel.share;

import android.view.View;

class TencentInitClick implements View.OnClickListener {
	final ShareHelper owner;

	TencentInitClick(ShareHelper p) {
		owner = p;
	}

	@Override
	public void onClick(View v) {
		owner.loginTencent();
	}
}
