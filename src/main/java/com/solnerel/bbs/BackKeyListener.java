/*
 * Dismisses the image popup when the Back key reaches its root layout, but does not consume the
 * key event.
 */
package com.solnerel.bbs;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class BackKeyListener implements View.OnKeyListener {
	final ImagePopup owner;

	private final PopupWindow window;

	BackKeyListener(ImagePopup owner,
			PopupWindow window) {
		this.owner = owner;
		this.window = window;
	}

	/**
	 * Returning false leaves the Back event unconsumed, so other handlers still receive it after
	 * the popup closes.
	 */
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.v("keyCode", "/" + keyCode);
			if (this.window != null) {
				this.window.dismiss();
			}
		}
		return false;
	}
}
