// Stand-in for the WeChat SDK's WXAPIFactory under its shortened name e. Plain stand-in.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class e {
	public static b a(Context context, String appId, boolean checkSignature) {
		return new b(context, appId);
	}
}
