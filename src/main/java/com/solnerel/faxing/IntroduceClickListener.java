/*
 * Opens the introduction page with the popup animation pair, passing a pagein value of 21 in the
 * extras.
 */
package com.solnerel.faxing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

class IntroduceClickListener implements OnClickListener {
	final BaseFaxingActivity activity;
	IntroduceClickListener(BaseFaxingActivity parent) {
		this.activity=parent;
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
	  	intent.setClass(activity, PageIntroduce.class);
	  	Bundle bundle=new Bundle();
	  	bundle.putInt("pagein", 21);
	  	intent.putExtras(bundle);
	  	activity.startActivity(intent);
	  	// Must follow startActivity for the custom animations to apply to this launch.
	  	activity.overridePendingTransition(R.anim.popup_enter2,R.anim.popup_exit2);
	}

}
