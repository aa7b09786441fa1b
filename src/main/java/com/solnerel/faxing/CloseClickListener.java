/*
 * Click listener that only finishes the Page_SubClass it was built for.
 */
package com.solnerel.faxing;

import android.view.View;

// 点击事件
class CloseClickListener implements View.OnClickListener {
	final Page_SubClass activity;

	CloseClickListener(Page_SubClass activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
