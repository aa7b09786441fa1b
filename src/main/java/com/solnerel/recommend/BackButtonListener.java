/*
 * Click listener that finishes the recommend activity it was given.
 */
package com.solnerel.recommend;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
	final recommend activity;

	BackButtonListener(final recommend activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.finish();
	}
}
