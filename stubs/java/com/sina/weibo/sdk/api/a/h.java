// Stand-in for the Sina Weibo SDK's SendMultiMessageToWeiboRequest (shortened name h). Plain
// stand-in.
package com.sina.weibo.sdk.api.a;

public class h {
	/** transaction */
	public String a;
	/** multiMessage */
	public com.sina.weibo.sdk.api.i b;
}
