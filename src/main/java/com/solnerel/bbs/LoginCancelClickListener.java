/*
 * Closes the login page when its cancel control is tapped. The slide transition is set before
 * finish, so the page slides out to the right.
 */
package com.solnerel.bbs;

import android.view.View;
import android.view.View.OnClickListener;

class LoginCancelClickListener implements OnClickListener {
	final Page_Login loginPage;

	LoginCancelClickListener(Page_Login login) {
		loginPage = login;
	}

	@Override
	public void onClick(View v) {
		loginPage.overridePendingTransition(android.R.anim.slide_in_left,	android.R.anim.slide_out_right);
		loginPage.finish();// 结束本页面
	}
}
