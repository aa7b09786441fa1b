// Stand-in for the Sina Weibo SDK's WeiboAuthListener (shortened name d). Plain stand-in.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface d {
	/** onComplete */
	void a(Bundle values);

	/** onWeiboException */
	void a(com.sina.weibo.sdk.b.c e);

	/** onCancel */
	void a();
}
