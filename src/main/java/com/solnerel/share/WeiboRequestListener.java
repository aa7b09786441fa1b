/*
 * Handles the JSON reply to a Tencent Weibo post made from the page. ret 0 toasts success, and ret
 * 100030 with retryOnLogin set posts a re-authorization onto the UI thread. The shared dialog is
 * dismissed once the reply has been handled.
 */
package com.solnerel.share;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboRequestListener extends HandlerUiListener {
	final Page_Share page;
	String scope = "all";
	private Boolean retryOnLogin = Boolean.valueOf(false);
	private Activity activity;

	public WeiboRequestListener(Page_Share page, String scope,
			boolean retryOnLogin, Activity activity) {
		super(activity);
		this.page = page;
		this.scope = scope;
		this.retryOnLogin = Boolean.valueOf(retryOnLogin);
		this.activity = activity;
	}

	public void onComplete(Object response) {
		Page_Share sharePage = page;
		try {
			JSONObject json = (JSONObject) response;
			// A reply without an integer ret throws JSONException, which toasts the raw response
			// before the dismiss.
			int ret = json.getInt("ret");
			if (json.has("data"))
				json.getJSONObject("data");
			// Only these two cases act, so other codes, or 100030 without retryOnLogin, lead only
			// to the dismiss below.
			if (ret == 0)
				ShareUtils.showToast(page, "腾讯微博分享成功！");
				
			else if ((ret == 100030) && (retryOnLogin.booleanValue())) {
		
				// sharePage, the same object as page, is the activity the re-authorization runs
				// against.
				WeiboRetryRunnable retry = new WeiboRetryRunnable(this, sharePage);
				page.runOnUiThread(retry);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			ShareUtils.showToast(page, "onComplete() JSONException: " + response.toString());
		}
		ShareUtils.dismissDialog();
	}
}
