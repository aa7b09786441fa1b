// Stand-in for the Sina Weibo SDK's SendMessageToWeiboRequest (shortened name g). Plain stand-in.
package com.sina.weibo.sdk.api.a;

public class g {
	/** transaction */
	public String a;
	/** message */
	public com.sina.weibo.sdk.api.h b;
}
