/*
 * Handles the cancel button of the upgrade dialog by skipping the upgrade. It starts Fragment_main
 * with pagein 0 and mode 0, then finishes the splash activity.
 */
package com.solnerel.faxing;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

// 点击事件
class CancelUpdateListener implements DialogInterface.OnClickListener {
	final UpdateHandler owner;

	CancelUpdateListener(UpdateHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("pagein", 0);
		bundle.putInt("mode", 0);
		intent.putExtras(bundle);
		intent.setClass(owner.activity, Fragment_main.class);
		owner.activity.startActivity(intent);
		owner.activity.finish();
		owner.activity.onDestroy();
		System.gc();
		// Called after startActivity and finish so the fade applies to this switch.
		owner.activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
