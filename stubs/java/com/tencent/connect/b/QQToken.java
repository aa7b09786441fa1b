// Stand-in for the Tencent open SDK's QQToken (the code never names it). Plain stand-in: it is
// filled by s's login and shared by every API built from it.
package com.tencent.connect.b;

public class QQToken {
	final String appId;
	String accessToken;
	String openId;
	long expiresAt;

	QQToken(String appId) {
		this.appId = appId;
	}

	/** getOpenId */
	public String d() {
		return openId;
	}
}
