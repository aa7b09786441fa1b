package com.solnerel.faxing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.solnerel.bbs.Page_Login;

class LoginLogoutListener implements OnClickListener {
	final BaseFaxingActivity activity;
	LoginLogoutListener(BaseFaxingActivity _parent) {
		this.activity=_parent;
	}
	@Override
	public void onClick(View v) {
		
		// The user counts as logged in only with loggedIn and a token. Logout clears the
		// stored mylogin settings synchronously through commit, then resets the globals and
		// labels. Otherwise the login page opens.
		if(AppConfig.loggedIn && AppConfig.userToken!=null){
			SharedPreferences mysettings = activity.getSharedPreferences("mylogin",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mysettings.edit();
			editor.clear();
			editor.commit();
			AppConfig.userToken=null;
			AppConfig.accountName="匿名用户";
			AppConfig.password="qian";
			AppConfig.loggedIn=false;
			AppConfig.sex=0;
			AppConfig.grade=0;
			activity.usernameView.setText("尚未登录");
			activity.loginButton.setText("马上登录");
		}else{
			Intent intent=new Intent();
	  	    intent.setClass(activity, Page_Login.class);
	  	    activity.startActivity(intent);
		}
		
	}

}
