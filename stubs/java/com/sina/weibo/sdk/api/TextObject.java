// Stand-in for the Sina Weibo SDK's TextObject. Plain stand-in.
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
