// Stand-in for the Sina Weibo SDK's WeiboMultiMessage. Plain stand-in.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
