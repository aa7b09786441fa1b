// Stand-in for the WeChat SDK's WXAPIFactory. Plain stand-in, same as e.a.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static b createWXAPI(Context context, String appId, boolean checkSignature) {
		return e.a(context, appId, checkSignature);
	}
}
