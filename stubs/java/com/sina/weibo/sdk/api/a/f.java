// Stand-in for the Sina Weibo SDK's IWeiboShareAPI (shortened name f). Plain stand-in: Weibo is
// not contacted; the last request is kept in `last`. The client's support API level is the
// version code of the installed com.sina.weibo package.
package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.content.pm.PackageManager;

public class f {
	public static Object last;
	final Context context;
	final String appKey;
	boolean registered;

	f(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
	}

	/** registerApp */
	public void c() {
		registered = true;
	}

	/** checkEnvironment */
	public boolean a(boolean showDownloadDialog) {
		if (b() < 0) {
			throw new com.sina.weibo.sdk.b.d("Weibo is not installed!");
		}
		return true;
	}

	/** isWeiboAppSupportAPI */
	public boolean a() {
		return b() >= 10350;
	}

	/** getWeiboAppSupportAPI: -1 without the client */
	public int b() {
		try {
			return context.getPackageManager().getPackageInfo("com.sina.weibo", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/** sendRequest */
	public boolean a(g request) {
		last = request;
		return registered;
	}

	public boolean a(h request) {
		last = request;
		return registered;
	}
}
