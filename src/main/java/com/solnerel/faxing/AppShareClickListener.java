/*
 * Opens Page_Share from any BaseFaxingActivity with the popup_enter2 and popup_exit2 animations;
 * the calling activity is not finished and stays beneath it.
 */
package com.solnerel.faxing;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.solnerel.share.Page_Share;

class AppShareClickListener implements OnClickListener {
	final BaseFaxingActivity activity;
	AppShareClickListener(BaseFaxingActivity _parent) {
		this.activity=_parent;
	}
	@Override
	public void onClick(View arg0) {
		Intent intent=new Intent();
  		intent.setClass(activity, Page_Share.class);
  		activity.startActivity(intent);
  		// The transition override must come right after startActivity to replace the default
  		// animation.
  		activity.overridePendingTransition(R.anim.popup_enter2,R.anim.popup_exit2);
	}

}
