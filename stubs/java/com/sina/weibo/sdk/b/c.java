// Stand-in for the Sina Weibo SDK's WeiboException (shortened name c). Plain stand-in.
package com.sina.weibo.sdk.b;

public class c extends RuntimeException {
	public c(String message) {
		super(message);
	}
}
