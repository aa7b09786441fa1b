/*
 * Opens the contact screen from a base activity, with custom enter and exit animations.
 */
package com.solnerel.faxing;

import android.content.Intent;
import android.view.View;

class ContactClickListener implements View.OnClickListener {
	
	final BaseFaxingActivity activity;
	
	ContactClickListener(BaseFaxingActivity activity) {
		this.activity=activity;
	}
	
	@Override  
    public void onClick(View v) { 
        Intent mClass = new Intent();         
        mClass.setClass(activity, PageContact.class);
        // The transition override must follow startActivity to apply to this launch.
        activity.startActivity(mClass);
        // 设置切换动画
        activity.overridePendingTransition(R.anim.popup_enter2, R.anim.popup_exit2);
    } 
	
}
