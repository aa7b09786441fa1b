/*
 * Portrait-only contact screen that shows the contact layout, wires its back button to
 * ContactBackListener and reports page start and end to MobclickAgent.
 */
package com.solnerel.faxing;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageButton;
import com.umeng.analytics.MobclickAgent;

public class PageContact extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
   	     	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        setContentView(R.layout.contact);
        
		ImageButton btn_contact_back =(ImageButton)findViewById(R.id.ImageButton_back);
		btn_contact_back.setOnClickListener(new ContactBackListener(this));
		
		
	}

    @Override
    public void onPause() {
      super.onPause();
      // This page name must match the one used in onResume so MobclickAgent can pair the start and
      // end of the page.
      MobclickAgent.onPageEnd("PageContact");
      MobclickAgent.onPause(this);
   
    }

    @Override
    public void onResume() {
      super.onResume();
      MobclickAgent.onPageStart("PageContact");
      MobclickAgent.onResume(this);
   
    }
}
