/*
 * Start-page button listener that posts message 1 to the page's splashHandler, so that handler
 * decides what happens next.
 */
package com.solnerel.faxing;

import android.os.Message;
import android.view.View;

// 点击事件
class EnterClickListener implements View.OnClickListener {
	final Page_Index activity;

	EnterClickListener(Page_Index activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 1;
		activity.splashHandler.sendMessage(msg);
	}
}
