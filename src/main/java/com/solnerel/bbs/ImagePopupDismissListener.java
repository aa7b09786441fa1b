/*
 * Undoes the full-screen mode that ImagePopup.show set once the popup is dismissed, by removing
 * FLAG_FULLSCREEN from the window attributes and clearing FLAG_LAYOUT_NO_LIMITS.
 */
package com.solnerel.bbs;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ImagePopupDismissListener implements PopupWindow.OnDismissListener {
	final ImagePopup owner;

	ImagePopupDismissListener(ImagePopup owner) {
		this.owner = owner;
	}

	public void onDismiss() {
		WindowManager.LayoutParams params = owner.activity.getWindow().getAttributes();
		params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		owner.activity.getWindow().setAttributes(params);
		owner.activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
}
