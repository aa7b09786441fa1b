/*
 * Starts a new QQ re-authorization through AppConfig.qqAuth, using the listener's shareTo scope,
 * and reports through a new HandlerUiListener. TencentShareListener posts this task to the UI
 * thread when a share returns ret 100030.
 */
package com.solnerel.share;

import android.app.Activity;

import com.solnerel.faxing.AppConfig;

class TencentReloginTask implements Runnable {

	final TencentShareListener listener;
	private final Activity activity;

	TencentReloginTask(TencentShareListener p, Activity activity) {
		listener = p;
		this.activity = activity;
	}

	@Override
	public void run() {
		AppConfig.qqAuth.reAuth(this.activity, listener.shareTo,
				new HandlerUiListener(listener.owner.activity));

	}

}
