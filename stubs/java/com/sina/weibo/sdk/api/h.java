// Stand-in for the Sina Weibo SDK's WeiboMessage (shortened name h). Plain stand-in.
package com.sina.weibo.sdk.api;

public class h {
	/** mediaObject */
	public TextObject a;
}
