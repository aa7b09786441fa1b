/*
 * Opens the registration page from the login popup with a fade transition, then dismisses the
 * popup so it does not remain on the activity underneath.
 */
package com.solnerel.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

class RegisterButtonListener
implements View.OnClickListener
{
	final LoginPopup owner;

	private final PopupWindow window;

	RegisterButtonListener(LoginPopup owner,
			PopupWindow window)
	{
		this.owner = owner;
		this.window = window;
	}

	public void onClick(View view)
	{
		Intent intent = new Intent();//创建Intent对象
		intent.setClass(this.owner.activity, Page_Register.class);//根据Class创建Intent
		this.owner.activity.startActivity(intent);
		this.owner.activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		this.window.dismiss();
	}
}
