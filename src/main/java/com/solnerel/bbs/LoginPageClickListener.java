/*
 * Handles a click on the login page: it looks up the username and password fields, stores them on
 * Page_Login and starts a LoginPageTask.
 */
package com.solnerel.bbs;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.solnerel.faxing.R;

class LoginPageClickListener implements OnClickListener {
	final Page_Login loginPage;
	
	LoginPageClickListener(Page_Login login){
		loginPage=login;
	}
	
	@Override
	public void onClick(View v) {
		
		// Stored on the page because LoginPageTask reads both fields through owner.loginPage.
		loginPage.usernameEdit = (EditText) loginPage.findViewById(R.id.username);// 用户名输入页面对象
		loginPage.passwordEdit = (EditText) loginPage.findViewById(R.id.password);// 密码输入页
		
		//异步执行登录请求
		LoginPageTask task=new LoginPageTask(this);
		task.execute(new Void[0]);		
			
	}	
}
