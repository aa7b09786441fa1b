/*
 * Starts a LoginTask from the login popup. It first stores the username and password fields on the
 * LoginPopup, where the task reads them through owner.owner.
 */
package com.solnerel.bbs;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solnerel.faxing.R;

class LoginClickListener implements View.OnClickListener {
	final LoginPopup owner;

	private final View popupView;
	private final PopupWindow window;

	LoginClickListener(LoginPopup popup, View popupView,
			PopupWindow window) {
		this.owner = popup;
		this.popupView = popupView;
		this.window = window;
	}

	public void onClick(View view) {
		// Looked up again on every click from this listener's own popup view.
		this.owner.usernameField = ((EditText) this.popupView
				.findViewById(R.id.username));
		this.owner.passwordField = ((EditText) this.popupView
				.findViewById(R.id.password));
		(new LoginTask(this, window)).execute(new Void[0]);
	}
}
