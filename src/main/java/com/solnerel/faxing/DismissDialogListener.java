/*
 * Click listener that only dismisses the download popup of its Page_Index.
 */
package com.solnerel.faxing;

import android.view.View;

// 点击事件
class DismissDialogListener implements View.OnClickListener {
	final Page_Index activity;

	DismissDialogListener(Page_Index activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.downloadPopup.dismiss();
	}

}
