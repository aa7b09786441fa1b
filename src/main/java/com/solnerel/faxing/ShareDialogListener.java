/*
 * Dialog button handler that opens the share page from the owning activity, whichever button index
 * triggered it.
 */
package com.solnerel.faxing;

import android.content.DialogInterface;
import android.content.Intent;

import com.solnerel.share.Page_Share;

class ShareDialogListener implements DialogInterface.OnClickListener {
	final BaseFaxingActivity activity;

	ShareDialogListener(BaseFaxingActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent=new Intent();
  		intent.setClass(activity, Page_Share.class);
  	    activity.startActivity(intent);
	}

}
