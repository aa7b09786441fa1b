/*
 * Handles a Tencent login result. Cancel and error show a toast and close the shared progress
 * dialog. Success shows a toast and passes the response, cast to JSONObject, to shareAfterLogin,
 * which does nothing unless a subclass overrides it.
 */
package com.solnerel.share;

import org.json.JSONObject;

class TencentLoginListener implements com.tencent.tauth.IUiListener {

	final ShareHelper owner;

	TencentLoginListener(ShareHelper p) {
		owner = p;
	}

	public void onCancel() {
		ShareUtils.showToast(owner.activity, "onCancel: ");
		ShareUtils.dismissDialog();
	}

	@Override
	public void onError(com.tencent.tauth.UiError e) {
		ShareUtils.showToast(owner.activity, "onError: " + e.errorDetail);
		ShareUtils.dismissDialog();
	}

	@Override
	public void onComplete(Object o) {
		ShareUtils.showToast(owner.activity, "登录成功，开始进行微博分享！");
		this.shareAfterLogin((JSONObject) o);

	}

	protected void shareAfterLogin(JSONObject response) {
	}

}
