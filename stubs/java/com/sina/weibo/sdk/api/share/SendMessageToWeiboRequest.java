// Stand-in for the Sina Weibo SDK's SendMessageToWeiboRequest. Plain stand-in.
package com.sina.weibo.sdk.api.share;

public class SendMessageToWeiboRequest {
	public String transaction;
	public com.sina.weibo.sdk.api.WeiboMessage message;
}
