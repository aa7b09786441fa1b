/*
 * Fires statistics requests without waiting for them or reporting their outcome; each hit gets its
 * own thread.
 */
package com.solnerel.stats;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends statistics hits: a GET of the given address on a background thread, errors ignored.
 */
public class ReportManager {

	public void sendHit(final String url) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setReadTimeout(5000);
					// getResponseCode sends the GET and waits for the status line; the body is
					// never read.
					conn.getResponseCode();
					conn.disconnect();
				} catch (Exception e) {
				}
			}
		}.start();
	}

	// 统计时附带应用包名
	public void sendAppHit(Context context, String url) {
		// The package name is appended after "&", so url must already contain a query string.
		sendHit(url + "&package=" + context.getPackageName());
	}
}
