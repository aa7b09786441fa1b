/*
 * Overrides only onComplete, so cancel and error still go through HandlerUiListener's handler
 * messages. The response's ret value decides the outcome: 0 shows a success toast, 100030 with
 * retryOnLogin set queues a TencentReloginTask on the UI thread, and any other code stays silent.
 * A missing ret raises a JSONException, which toasts the raw response. The shared progress dialog
 * is dismissed after any of these.
 */
package com.solnerel.share;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

class TencentShareListener extends HandlerUiListener {

	final ShareHelper owner;

	String shareTo = "all";

	private Boolean retryOnLogin = false;
	private Activity activity;

	public TencentShareListener(ShareHelper p, String shareTo,
			boolean retryOnLogin, Activity activity) {
		super(activity);
		owner = p;
		this.shareTo = shareTo;
		this.retryOnLogin = retryOnLogin;
		this.activity = activity;

	}

	@Override
	public void onComplete(Object response) {
		Activity activity = this.owner.activity;
		try {
			JSONObject jo = (JSONObject) response;
			int ret = jo.getInt("ret");
			if (jo.has("data")) {
				jo.getJSONObject("data");
			}
			if (ret == 0) {
				ShareUtils.showToast(this.owner.activity, "腾讯微博分享成功！");
			}

			else if (ret == 100030 && retryOnLogin) {
				// 需要登录

				TencentReloginTask run = new TencentReloginTask(this, activity);
				this.owner.activity.runOnUiThread(run);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			ShareUtils.showToast(this.owner.activity, "onComplete() JSONException: "
					+ response.toString());
		}
		ShareUtils.dismissDialog();
	};

}
