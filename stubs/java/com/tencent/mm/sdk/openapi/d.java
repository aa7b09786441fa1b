// Stand-in for the WeChat SDK's SendMessageToWX.Req (shortened name d). Plain stand-in.
package com.tencent.mm.sdk.openapi;

public class d {
	/** transaction */
	public String a;
	/** message */
	public WXMediaMessage b;
	/** scene: 0 session, 1 timeline */
	public int c;
}
