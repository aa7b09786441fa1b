// Stand-in for the Sina Weibo SDK's WeiboMessage. Plain stand-in.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public TextObject mediaObject;
}
