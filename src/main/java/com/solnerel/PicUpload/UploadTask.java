/*
 * Posts the form to uploadUrl as a multipart/form-data body with three parts: title from the
 * account name, message from the activity, and the image file streamed in 1024-byte chunks.
 * Progress goes through postMessage: 0 at start, file bytes scaled from 0 to 90, and 100 once the
 * response code is read. Only an HTTP 200 response counts as success. Any other code or an
 * IOException ends with code -1.
 */
package com.solnerel.PicUpload;

import com.solnerel.faxing.AppConfig;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** 上传任务 */
class UploadTask implements Runnable {
	final Page_Upload activity;

	UploadTask(Page_Upload activity) {
		this.activity = activity;
	}

	public void run() {
		boolean result = false;
		HttpURLConnection urlconn;
		activity.postMessage(100, 0, 100, null);
		String end = "\r\n";
		String twoHyphens = "--";
		// Each part opens with two hyphens plus this boundary, and the body ends with the boundary
		// followed by two more hyphens.
		String boundary = "--------jaldgkgdsg3243fasdf";
		urlconn = null;
		try {

			URL url = new URL(activity.uploadUrl);
			urlconn = (HttpURLConnection) url.openConnection();
			urlconn.setRequestMethod("POST");
			urlconn.setConnectTimeout(30000);

			urlconn.setDoInput(true);
			urlconn.setDoOutput(true);
			urlconn.setUseCaches(false);
			urlconn.setRequestProperty("Connection", "Keep-Alive");
			urlconn.setRequestProperty("Content-Type",
					"multipart/form-data; charset=utf-8; boundary=" + boundary);
			urlconn.setRequestProperty("Accept", "application/json; charset=utf-8");
			urlconn.setRequestProperty("appid", AppConfig.appId);

			// Zero selects the default chunk length, so the body streams without a Content-Length
			// and the file need not be buffered in memory.
			urlconn.setChunkedStreamingMode(0);
			urlconn.connect();// 连接到服务器

			// 服务器输入
			DataOutputStream ds = new DataOutputStream(urlconn
					.getOutputStream());
			
			// 昵称
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; name=title"
					+ end + end);
			// Text values are URL-encoded before writing, since writeBytes keeps only the low byte
			// of each char.
			ds.writeBytes(URLEncoder.encode(AppConfig.accountName, "utf-8") + end);
			ds.flush();
			
			// 内容
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; name=message"
					+ end + end);
			ds.writeBytes(URLEncoder.encode(activity.message, "utf-8")
					+ end);
			ds.flush();

			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			int total = 0;
			int totalsize = (int) activity.imageFile.length();
			ds.writeBytes(twoHyphens + boundary + end);
			ds
					.writeBytes("Content-Disposition: form-data; name=image; filename=\"photo.jpg\""
							+ end);
			ds.writeBytes("Content-Type: image/jpeg" + end + end);
			ds.flush();
			FileInputStream fStream = new FileInputStream(activity.imageFile);
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
				total += length;
				ds.flush();
				// Example: a 10240-byte file after five full reads gives 5120 * 90 / 10240 = 45.
				// An empty file never enters the loop, so a zero totalsize is never divided by.
				int percentNum = total * 90 / totalsize;
				activity.postMessage(100, percentNum, 0, null);
			}

			// The line break ends the file bytes before the closing boundary.
			ds.writeBytes(end + twoHyphens + boundary + twoHyphens + end);
			ds.flush();
			ds.close();
			fStream.close();

			// Reading the response code waits for the server's reply after the request body has
			// been closed.
			final int code = urlconn.getResponseCode();
			activity.postMessage(100, 100, 0, null);
			result = (code == HttpURLConnection.HTTP_OK);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			// Disconnect runs on success and on failure alike.
			if (urlconn != null)
				urlconn.disconnect();
		}
		if (result) {
			activity.postMessage(1, 0, 0, null);
		} else {
			activity.postMessage(-1, 0, 0, null);
		}
	}
}
