// Stand-in for the Sina Weibo SDK's WeiboAuthListener. Plain stand-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e);

	void onCancel();
}
