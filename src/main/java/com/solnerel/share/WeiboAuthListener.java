/*
 * Receives the Weibo SSO authorization result for a ShareHelper. A Bundle that parses into a valid
 * token is saved through WeiboTokenStore and confirmed with a toast, and a message with what 1 is
 * posted to owner.handler after 300 ms. An invalid token shows a long failure toast. An exception
 * or cancellation only shows a toast.
 */
package com.solnerel.share;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

class WeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {

	final ShareHelper owner;

	WeiboAuthListener(ShareHelper p) {
		owner = p;
	}

	@Override
	public void onComplete(Bundle values) {
		Log.i("\u5fae\u4fe1\u63d0\u91922222222222222222222", "授权接受！！！！！");
		// The parsed token replaces owner.weiboToken even when it is not valid.
		owner.weiboToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
		if (owner.weiboToken.isSessionValid()) {
			// 保存token
			WeiboTokenStore.save(owner.activity, owner.weiboToken);

			Toast.makeText(owner.activity, "授权成功！",
					Toast.LENGTH_SHORT).show();
			Message msg = new Message();
			msg.what = 1;
			// owner.handler must handle what 1; it receives nothing on the failure paths.
			owner.handler.sendMessageDelayed(msg, 300);
			Log.i("微信提醒111111111", "授权成功！！！！！");
		} else {
			Log.i("微信提醒33333333333", "授权接受！！！！！");
			String code = values.getString("code");
			String message = "授权失败";
			// The code is appended only when it is non-empty. For example, code "abc" adds a
			// second line with that code under the failure text.
			if (!TextUtils.isEmpty(code)) {
				message = message + "\nObtained the code: " + code;
			}
			Toast.makeText(owner.activity, message, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
		Toast.makeText(
				owner.activity,
				"Auth exception : " + e.getMessage(),
				Toast.LENGTH_LONG).show();
		Log.i("微信提醒444444444", "授权接受！！！！！");
	}

	@Override
	public void onCancel() {
		Toast.makeText(owner.activity, "取消分享！",
				Toast.LENGTH_LONG)
				.show();

	}

}
