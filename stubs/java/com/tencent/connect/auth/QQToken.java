// Stand-in for the Tencent open SDK's QQToken (the code never names it). Plain stand-in: it is
// filled by QQAuth's login and shared by every API built from it.
package com.tencent.connect.auth;

public class QQToken {
	final String appId;
	String accessToken;
	String openId;
	long expiresAt;

	QQToken(String appId) {
		this.appId = appId;
	}

	public String getOpenId() {
		return openId;
	}
}
