/*
 * Dialog button listener that cancels its dialog; cancel also runs any cancel listener set on that
 * dialog.
 */
package com.solnerel.recommend;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final AppItemClickListener parent;

	CancelDialogListener(final AppItemClickListener parent) {
		this.parent = parent;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
