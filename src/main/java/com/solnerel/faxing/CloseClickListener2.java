package com.solnerel.faxing;

import android.view.View;
import android.widget.PopupWindow;

class CloseClickListener2 implements View.OnClickListener {
    CloseClickListener2(PicturePopup popup, PopupWindow popupWindow){
    	this.popup=popup;
    	this.popup1=popupWindow;
    }
	final PicturePopup popup;
    private final PopupWindow popup1;

	@Override
	public void onClick(final View v) {

		if (popup1 != null) {
			// downloading is cleared before the popup is dismissed, so a running download stops
			// writing and never posts 12.
			popup.downloading = false;
			popup1.dismiss();
		}
	}
}
