// Stand-in for the Sina Weibo SDK's IWeiboShareAPI. Plain stand-in: Weibo is
// not contacted; the last request is kept in `last`. The client's support API level is the
// version code of the installed com.sina.weibo package.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.pm.PackageManager;

public class IWeiboShareAPI {
	public static Object last;
	final Context context;
	final String appKey;
	boolean registered;

	IWeiboShareAPI(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
	}

	public void registerApp() {
		registered = true;
	}

	public boolean checkEnvironment(boolean showDownloadDialog) {
		if (getWeiboAppSupportAPI() < 0) {
			throw new com.sina.weibo.sdk.exception.WeiboShareException("Weibo is not installed!");
		}
		return true;
	}

	public boolean isWeiboAppSupportAPI() {
		return getWeiboAppSupportAPI() >= 10350;
	}

	/** -1 without the client */
	public int getWeiboAppSupportAPI() {
		try {
			return context.getPackageManager().getPackageInfo("com.sina.weibo", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	public boolean sendRequest(SendMessageToWeiboRequest request) {
		// Nothing reaches Weibo: the request is only stored, and the result is just whether
		// registerApp was called.
		last = request;
		return registered;
	}

	public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
		last = request;
		return registered;
	}
}
