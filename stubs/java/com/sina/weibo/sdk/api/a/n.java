// Stand-in for the Sina Weibo SDK's WeiboShareSDK (shortened name n). Plain stand-in.
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class n {
	/** createWeiboAPI */
	public static f a(Context context, String appKey) {
		return new f(context, appKey);
	}
}
