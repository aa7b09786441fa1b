// Stand-in for the WeChat SDK's IWXAPI (shortened name b). Plain stand-in: WeChat is not
// contacted; a request is kept in `last` for tests and accepted once an app id is registered.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class b {
	public static d last;
	String appId;

	b(Context context, String appId) {
		this.appId = appId;
	}

	/** registerApp */
	public boolean a(String appId) {
		this.appId = appId;
		return appId != null;
	}

	/** sendReq */
	public boolean a(d req) {
		last = req;
		return appId != null && req.b != null;
	}
}
