// Stand-in for the Tencent open SDK's UiError (shortened name d). Plain stand-in.
package com.tencent.tauth;

public class d {
	/** errorCode */
	public int a;
	/** errorMessage */
	public String b;
	/** errorDetail */
	public String c;

	public d(int code, String message, String detail) {
		a = code;
		b = message;
		c = detail;
	}
}
