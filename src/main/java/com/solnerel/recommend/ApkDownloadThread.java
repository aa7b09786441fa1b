/*
 * Streams the apk at url into activity.apkDirectory, under the last path segment of the address,
 * and reports through the recommend activity. The activity's idle flag is shared: the loop checks
 * it before each read to stop early, and this thread sets it true when the download completes or
 * fails. Message 2 carries the file name when the download is done, and -1 carries an error text.
 */
package com.solnerel.recommend;

import android.os.Bundle;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 下载推荐应用的apk
class ApkDownloadThread extends Thread {
	private final String url;
	final recommend activity;

	ApkDownloadThread(final recommend activity, final String url) {
		super();
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		String fileName = url.trim();
		// For example, "a/b/app.apk " is trimmed and becomes "app.apk".
		fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
		try {
			final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			final InputStream is = conn.getInputStream();
			// getContentLength is -1 when the server sends no length, and then no progress
			// messages are posted.
			final int length = conn.getContentLength();
			final File dir = new File(activity.apkDirectory);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			final File file = new File(dir, fileName);
			final FileOutputStream out = new FileOutputStream(file);
			final byte[] buf = new byte[1024];
			int count = 0;
			int ch;
			// The popup's cancel sets idle, which ends the download.
			while (!activity.idle && (ch = is.read(buf)) != -1) {
				out.write(buf, 0, ch);
				count += ch;
				// 1: arg1 bytes so far of arg2; the handler divides by arg2
				if (length > 0) {
					activity.postMessage(1, count, length, null);
				}
			}
			out.close();
			is.close();
			// idle can be true here only after a cancel, because the loop also ends at end of
			// stream with idle still false; the partial file is removed and no message is sent.
			if (activity.idle) {
				file.delete();
				return;
			}
			activity.idle = true;
			activity.postMessage(2, 0, 0, fileName);
		} catch (final Exception e) {
			// Reset so another download can start. The error message is built on the handler
			// directly, with the exception's text under "error".
			activity.idle = true;
			final Message msg = activity.handler.obtainMessage(-1);
			final Bundle bundle = new Bundle();
			bundle.putString("error", "下载失败：" + e.getMessage());
			msg.setData(bundle);
			activity.handler.sendMessage(msg);
		}
	}
}
