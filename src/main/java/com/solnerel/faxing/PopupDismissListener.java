/*
 * Restores the activity window when the picture popup closes, undoing the full-screen flag that
 * showPopup set.
 */
package com.solnerel.faxing;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    PopupDismissListener(PicturePopup popup){
		this.popup=popup;
	}
	final PicturePopup popup;
	
	@Override
	public void onDismiss() {
		WindowManager.LayoutParams attrs = popup.activity.getWindow()
				.getAttributes();
		// Clears only the full-screen bit and keeps the other window flags; the no-limits layout
		// flag is then cleared as well.
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN; /*
																	 * cancel
																	 * FULLSCREEN
																	 */
		popup.activity.getWindow().setAttributes(attrs);
		popup.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

	}
}
