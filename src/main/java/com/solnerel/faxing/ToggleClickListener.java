/*
 * Toggles the owning activity's slider: closes it when open, opens it otherwise.
 */
package com.solnerel.faxing;

import android.view.View;
import android.view.View.OnClickListener;

class ToggleClickListener implements OnClickListener {
	final BaseFaxingActivity activity;
	ToggleClickListener(BaseFaxingActivity mainActivity) {
		this.activity=mainActivity;
	}
	@Override
	public void onClick(View arg0) {
		if (activity.slider.isOpened()) {
			activity.slider.close();
		} else {
			activity.slider.open();
		}
	}

}
