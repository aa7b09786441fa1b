/*
 * Toggles the page's sex between 0 and 1 on each click and swaps the button image to match;
 * RegisterTask sends this value.
 */
package com.solnerel.bbs;

import android.view.View;

import com.solnerel.faxing.R;

class SexToggleListener implements View.OnClickListener {
	final Page_Register page;

	SexToggleListener(Page_Register page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// Any value other than 0 falls to the else branch and becomes 0.
		if (this.page.sex == 0) {
			this.page.sexButton.setImageResource(R.drawable.checkbox_male);
			this.page.sex = 1;
		} else {
			this.page.sexButton.setImageResource(R.drawable.checkbox_female);
			this.page.sex = 0;
		}
	}
}
