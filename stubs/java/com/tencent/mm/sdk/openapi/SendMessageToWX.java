// Stand-in for the WeChat SDK's SendMessageToWX. Plain stand-in.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		/** 0 session, 1 timeline */
		public int scene;
	}
}
