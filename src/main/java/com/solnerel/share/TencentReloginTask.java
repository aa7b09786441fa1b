package com.solnerel.share;

import android.app.Activity;

import com.solnerel.faxing.AppConfig;

class TencentReloginTask implements Runnable {

	final TencentShareListener task;
	private final Activity activity;

	TencentReloginTask(TencentShareListener p, Activity activity) {
		task = p;
		this.activity = activity;
	}

	/**
	 * Posted through runOnUiThread. The result goes to a plain HandlerUiListener, which only
	 * reports it and doesn't repeat the share.
	 */
	@Override
	public void run() {
		AppConfig.qqShare.b(this.activity, task.shareTo,
				new HandlerUiListener(task.owner.activity));

	}

}
