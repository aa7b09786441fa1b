/*
 * Dismisses the login popup when its cancel image is clicked, without sending any login request.
 */
package com.solnerel.bbs;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelListener
		implements View.OnClickListener {
	final LoginPopup owner;

	private final PopupWindow window;

	PopupCancelListener(LoginPopup owner,
			PopupWindow window) {
		this.owner = owner;
		this.window = window;
	}

	public void onClick(View view) {
		this.window.dismiss();
	}
}
