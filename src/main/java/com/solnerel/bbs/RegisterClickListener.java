/*
 * Starts a RegisterTask on click only when the page's validateInput returns true; each click that
 * passes starts a new task.
 */
package com.solnerel.bbs;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
	final Page_Register page;

	RegisterClickListener(Page_Register page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (this.page.validateInput())
			new RegisterTask(this).execute(new Void[0]);
	}
}
