// Stand-in for the Tencent open SDK's Tencent.createInstance. Plain stand-in.
package com.tencent.tauth;

import android.content.Context;

public class Tencent extends c {
	Tencent(String appId) {
		super(appId);
	}

	public static c createInstance(String appId, Context context) {
		return new Tencent(appId);
	}
}
