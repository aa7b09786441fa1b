// Stand-in for the Sina Weibo SDK's SsoHandler. Plain stand-in: no Weibo
// sign-in happens; authorize grants a token for the app key it was asked for and answers on the
// UI thread, without onActivityResult. The app itself saves the token (WeiboTokenStore).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	final Activity activity;
	final AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	/**
	 * The stub always succeeds; onWeiboException and onCancel are never called, unlike a real
	 * sign-in.
	 */
	public void authorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Bundle values = new Bundle();
				values.putString("uid", Integer.toHexString((authInfo.appKey + activity.getPackageName()).hashCode()));
				values.putString("access_token", authInfo.appKey + "." + Long.toHexString(System.currentTimeMillis()));
				values.putString("expires_in", "86400");
				listener.onComplete(values);
			}
		});
	}

	/** The answer does not come through activity results here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
