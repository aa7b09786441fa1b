/*
 * Downloads the upgrade file on its own thread into the activity's dataDir, named by the URL's
 * last path segment. Progress, completion and failure reach the UI only through sendUiMessage with
 * codes 1, 2 and -1, which DownloadHandler interprets.
 */
package com.solnerel.faxing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

// 下载升级文件
class FileDownloadThread extends Thread {
	private final String url;
	final Page_Index activity;

	FileDownloadThread(Page_Index activity, String url) {
		super();
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		String tmpFileName = url.trim();
		// A URL ending in /files/app.apk saves as app.apk. The same name is sent with code 2 so
		// the handler can find the file.
		tmpFileName = tmpFileName.substring(tmpFileName.lastIndexOf("/") + 1);
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			// This length is sent as the total with every chunk's progress message.
			int length = (int) entity.getContentLength();
			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;
			if (is != null) {
				File saveDir = new File(activity.dataDir);
				if (!saveDir.exists()) {
					saveDir.mkdirs();
				}
				File file = new File(activity.dataDir, tmpFileName);
				fileOutputStream = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int ch = -1;
				int count = 0;
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
					count += ch;
					activity.sendUiMessage(1, count, length, null);
				}
			}
			activity.sendUiMessage(2, 0, 0, tmpFileName);
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		} catch (Exception e) {
			activity.sendUiMessage(-1, 0, 0, null);
		}
	}
}
