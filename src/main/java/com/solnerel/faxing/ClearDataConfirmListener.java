/*
 * Positive-button handler of the clear-data dialog. It reaches the activity through the click
 * listener's owner and calls clearAllData.
 */
package com.solnerel.faxing;

import android.content.DialogInterface;

class ClearDataConfirmListener implements DialogInterface.OnClickListener{
	final ClearDataClickListener owner;

	ClearDataConfirmListener(ClearDataClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.clearAllData();
	}
	
}
