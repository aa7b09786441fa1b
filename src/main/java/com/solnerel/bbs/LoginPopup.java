/*
 * Shows a centred, focusable login popup and connects its three controls. The cancel image
 * dismisses the popup, the login button starts a LoginTask that dismisses it on success, and the
 * register button opens Page_Register and dismisses it. The activity and the two text fields are
 * package-private so that LoginClickListener and LoginTask can reach them.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solnerel.faxing.R;

public class LoginPopup {

	/**
	 * These stay null until the login button is first clicked; LoginClickListener fills them just
	 * before LoginTask reads them.
	 */
	EditText usernameField;
	EditText passwordField;

	Activity activity;

	public LoginPopup(Activity activity) {
		this.activity = activity;
	}

	public void show(Context context, View view) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mLoginPage = inflater.inflate(R.layout.bbspopup_login, null, false);

		final PopupWindow window = new PopupWindow(mLoginPage,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		window.setAnimationStyle(R.style.PopupAnimation2);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.showAtLocation(view, Gravity.CENTER, 0, 0);

		Button button = (Button) mLoginPage.findViewById(R.id.login);
		Button buttonReg = (Button) mLoginPage.findViewById(R.id.register);
		
		ImageView ivCancel = (ImageView) mLoginPage.findViewById(R.id.ivCancel);
		ivCancel.setOnClickListener(new PopupCancelListener(this, window));

		button.setOnClickListener(new LoginClickListener(this, mLoginPage,
				window));

		buttonReg.setOnClickListener(new RegisterButtonListener(this,
				window));

	}
}
