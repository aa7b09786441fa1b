// Stand-in for the Sina Weibo SDK's SsoHandler (shortened name a_2). Plain stand-in: no Weibo
// sign-in happens; authorize grants a token for the app key it was asked for and answers on the
// UI thread, without onActivityResult. The app itself saves the token (WeiboTokenStore).
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
	final Activity activity;
	final com.sina.weibo.sdk.a.b authInfo;

	public a_2(Activity activity, com.sina.weibo.sdk.a.b authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	/** authorize */
	public void a(final com.sina.weibo.sdk.a.d listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Bundle values = new Bundle();
				values.putString("uid", Integer.toHexString((authInfo.appKey + activity.getPackageName()).hashCode()));
				values.putString("access_token", authInfo.appKey + "." + Long.toHexString(System.currentTimeMillis()));
				values.putString("expires_in", "86400");
				listener.a(values);
			}
		});
	}

	/** authorizeCallBack: the answer does not come through activity results here */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
