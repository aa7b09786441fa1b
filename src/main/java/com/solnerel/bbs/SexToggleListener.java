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
		if (this.page.selectedGrade == 0) {
			this.page.sexButton.setImageResource(R.drawable.checkbox_male);
			this.page.selectedGrade = 1;
		} else {
			this.page.sexButton.setImageResource(R.drawable.checkbox_female);
			this.page.selectedGrade = 0;
		}
	}
}
