/*
 * Sends a fixed plain-text message with a subject through ACTION_SEND, so any app that accepts
 * text can receive it, launched from the owning page.
 */
package com.solnerel.share;

import android.content.Intent;
import android.view.View;

class SystemShareClickListener implements View.OnClickListener {
	SystemShareClickListener(Page_Share page) {
		this.page = page;
	}

	public void onClick(View v) {
		Intent sendIntent = new Intent("android.intent.action.SEND");
		sendIntent.setType("text/plain");
		sendIntent.putExtra("android.intent.extra.SUBJECT", "选择分享方式");
		sendIntent.putExtra("android.intent.extra.TEXT",
				"做头发必备app《发型大师》。下载地址是：http://app.example/data/web/index.htm");
		// Starts the receiving activity in a new task.
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		page.startActivity(sendIntent);
	}

	final Page_Share page;
}
