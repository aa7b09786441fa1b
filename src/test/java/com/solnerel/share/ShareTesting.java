/*
 * Helpers for the share tests: idling the main looper, polling for a toast posted from worker
 * threads, faking an installed Weibo client, building string bundles, and clearing the SDK last
 * fields.
 */
package com.solnerel.share;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.shadows.ShadowToast;

/** Shared steps of the share tests. */
class ShareTesting {
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The services answer on worker threads: idles the main looper until the toast shows (10 s at most). */
	static String waitForToast(String prefix) throws InterruptedException {
		// 500 rounds of 20 ms give about 10 seconds. The toast is matched by prefix because its
		// tail holds the service's answer.
		for (int i = 0; i < 500; i++) {
			idle();
			String text = ShadowToast.getTextOfLatestToast();
			if (text != null && text.startsWith(prefix)) {
				return text;
			}
			Thread.sleep(20);
		}
		fail("no toast " + prefix + ", last: " + ShadowToast.getTextOfLatestToast());
		// Never reached, because fail throws; it only satisfies the compiler.
		return null;
	}

	/** Installs the Weibo client; its version code is the API level it supports. */
	static void installWeibo(Context context, int version) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.sina.weibo";
		info.versionCode = version;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	/**
	 * Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException when
	 * reading the last key's value.
	 */
	static Bundle bundle(String... pairs) {
		Bundle b = new Bundle();
		for (int i = 0; i < pairs.length; i += 2) {
			b.putString(pairs[i], pairs[i + 1]);
		}
		return b;
	}

	/**
	 * Cleared before each test so that an assertion on last never sees a request from an earlier
	 * test.
	 */
	static void resetServices() {
		com.tencent.mm.sdk.openapi.IWXAPI.last = null;
		com.tencent.connect.share.QQShare.last = null;
		com.tencent.tauth.Tencent.last = null;
		com.tencent.t.Weibo.last = null;
		com.sina.weibo.sdk.api.share.IWeiboShareAPI.last = null;
	}
}
