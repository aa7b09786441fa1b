// Stand-in for the Sina Weibo SDK's WeiboShareSDK. Plain stand-in.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI(context, appKey);
	}
}
