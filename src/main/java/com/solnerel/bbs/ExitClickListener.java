/*
 * Dismisses the image popup when the exit button is clicked, and ImagePopupDismissListener then
 * restores the activity's window flags.
 */
package com.solnerel.bbs;

import android.view.View;
import android.widget.PopupWindow;

class ExitClickListener implements View.OnClickListener {
	final ImagePopup owner;

	private final PopupWindow window;

	ExitClickListener(ImagePopup owner,
			PopupWindow popupWindow) {
		this.owner = owner;
		this.window = popupWindow;
	}

	public void onClick(View view) {
		if (this.window != null) {
			this.window.dismiss();
		}
	}
}
