/*
 * Close button for the picture popup: it clears the popup's downloading flag and dismisses the
 * window.
 */
package com.solnerel.faxing;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseListener implements View.OnClickListener {
    PopupCloseListener(PicturePopup popup, PopupWindow popupWindow){
    	this.popup=popup;
    	this.popupWindow=popupWindow;
    }
	final PicturePopup popup;
    private final PopupWindow popupWindow;

	@Override
	public void onClick(final View v) {

		// With a null window the click does nothing, and the flag stays unchanged.
		if (popupWindow != null) {
			// downloading is cleared before the popup is dismissed, so a running download stops
			// writing and never posts 12.
			popup.downloading = false;
			popupWindow.dismiss();
		}
	}
}
