/*
 * Login screen that only wires its buttons: login goes to LoginPageClickListener, back goes to
 * LoginCancelClickListener and register goes to OpenRegisterClickListener, each given this
 * activity to act on.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solnerel.faxing.R;

public class Page_Login extends Activity{
	EditText usernameEdit ;
	EditText passwordEdit;
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_bbslogin);
		
		((Button) findViewById(R.id.login)).setOnClickListener(new LoginPageClickListener(this));
		
        ImageButton cancel=(ImageButton)findViewById(R.id.ImageButton_back);
        cancel.setOnClickListener(new LoginCancelClickListener(this));    

        ((Button) findViewById(R.id.register)).setOnClickListener(new OpenRegisterClickListener(this));
	}	
}
