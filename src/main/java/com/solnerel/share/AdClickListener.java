/*
 * Opens a fixed web page through an ACTION_VIEW intent started from the owning Page_Share whenever
 * the attached view is clicked.
 */
package com.solnerel.share;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AdClickListener implements View.OnClickListener {
	AdClickListener(Page_Share page) {
		this.page = page;
	}

	public void onClick(View v) {
		Uri uri = Uri.parse("http://app.example/data/ad/ad.htm");
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		this.page.startActivity(intent);
	}

	final Page_Share page;
}
