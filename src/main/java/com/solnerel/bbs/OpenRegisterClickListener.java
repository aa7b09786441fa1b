/*
 * Opens Page_Register from the login page with a fade transition and finishes the login page, so
 * pressing back on the registration page does not lead back to it.
 */
package com.solnerel.bbs;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class OpenRegisterClickListener implements OnClickListener {
	final Page_Login loginPage;

	OpenRegisterClickListener(Page_Login login) {
		loginPage = login;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(loginPage, Page_Register.class);
		loginPage.startActivity(intent);// 跳转到注册页面
		loginPage.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		loginPage.finish();// 结束本页面

	}
}
