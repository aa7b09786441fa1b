// Stand-in for the Sina Weibo SDK's WeiboMultiMessage (shortened name i). Plain stand-in.
package com.sina.weibo.sdk.api;

public class i {
	/** textObject */
	public TextObject a;
	/** imageObject */
	public ImageObject b;
}
