/*
 * Copies the spinner's selected entry from gradeValues into the page's grade, which RegisterTask
 * later sends.
 */
package com.solnerel.bbs;

import android.view.View;
import android.widget.AdapterView;

class GradeSelectListener implements AdapterView.OnItemSelectedListener {
	final Page_Register page;

	GradeSelectListener(Page_Register page) {
		this.page = page;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		parent.setVisibility(View.VISIBLE);
		// position indexes gradeValues directly, so that array needs one entry per spinner item.
		this.page.grade = this.page.gradeValues[position];
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
