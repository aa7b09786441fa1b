// Stand-in for the Sina Weibo SDK's Oauth2AccessToken (shortened name a_2). Plain stand-in: valid
// while it holds a token and its expiry time (absolute millis) lies ahead.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class a_2 {
	private String uid = "";
	private String token = "";
	private long expiresTime;

	public a_2() {
	}

	/** parseAccessToken: expires_in counts seconds from now */
	public static a_2 a(Bundle bundle) {
		a_2 t = new a_2();
		t.a(bundle.getString("uid", ""));
		t.b(bundle.getString("access_token", ""));
		String expiresIn = bundle.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn)) {
			t.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		}
		return t;
	}

	/** isSessionValid */
	public boolean a() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public void a(String uid) {
		this.uid = uid;
	}

	public void b(String token) {
		this.token = token;
	}

	public void a(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public String b() {
		return uid;
	}

	public String c() {
		return token;
	}

	public long d() {
		return expiresTime;
	}
}
