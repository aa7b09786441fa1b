// Stand-in for the WeChat SDK's IWXAPI. Plain stand-in: WeChat is not
// contacted; a request is kept in `last` for tests and accepted once an app id is registered.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class IWXAPI {
	public static SendMessageToWX.Req last;
	String appId;

	IWXAPI(Context context, String appId) {
		this.appId = appId;
	}

	public boolean registerApp(String appId) {
		this.appId = appId;
		return appId != null;
	}

	public boolean sendReq(SendMessageToWX.Req req) {
		last = req;
		return appId != null && req.message != null;
	}
}
