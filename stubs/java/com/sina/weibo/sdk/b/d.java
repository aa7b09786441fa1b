// Stand-in for the Sina Weibo SDK's WeiboShareException (shortened name d). Plain stand-in.
package com.sina.weibo.sdk.b;

public class d extends c {
	public d(String message) {
		super(message);
	}
}
