/*
 * Closes the picture popup when the back key reaches the popup's root view, logging the key code
 * first.
 */
package com.solnerel.faxing;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class BackKeyListener implements View.OnKeyListener {
    BackKeyListener(PicturePopup popup, PopupWindow popupWindow){
    	this.popup=popup;
    	this.popupWindow=popupWindow;
    }
    final PicturePopup popup;
    private final PopupWindow popupWindow;

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.v("keyCode", "/" + keyCode);
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
		// Returning false leaves the key event unconsumed, so other handlers still receive it
		// after the dismiss.
		return false;
	}
}
