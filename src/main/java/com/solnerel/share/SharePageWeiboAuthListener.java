/*
 * Receives the result of the Weibo authorization started from Page_Share and reports it as toasts
 * on that page; on success it stores the token and asks the page's handler to continue.
 */
package com.solnerel.share;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

class SharePageWeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
	SharePageWeiboAuthListener(Page_Share page) {
		this.page = page;
	}

	public void onCancel() {
		Toast.makeText(page, "取消分享！", Toast.LENGTH_LONG).show();
	}

	public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException exception) {
		Toast.makeText(page, "Auth exception : " + exception.getMessage(), Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * The token is saved only when it passes a(). After 300 ms, what = 1 is sent to page.handler.
	 */
	public void onComplete(Bundle bundle) {
		// The parsed token is assigned before the validity check, so page.weiboToken holds it even
		// when authorization failed.
		page.weiboToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(bundle);
		if (page.weiboToken.isSessionValid()) {
			// WeiboTokenStore.save is reached only inside the valid-session branch.
			WeiboTokenStore.save(page, page.weiboToken);
			Toast.makeText(page, "授权成功！", Toast.LENGTH_SHORT).show();

			Message msg = new Message();
			msg.what = 1;
			page.handler.sendMessageDelayed(msg, 300);
		} else {
			// A non-empty "code" from the bundle is appended to the failure toast.
			String code = bundle.getString("code");
			String message = "授权失败";
			if (!TextUtils.isEmpty(code))
				message = message + "\nObtained the code: " + code;
			Toast.makeText(page, message, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * The page serves as the toast Context and as the holder of weiboToken and handler.
	 */
	final Page_Share page;
}
