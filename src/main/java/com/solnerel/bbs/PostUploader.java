/*
 * Uploads a post as a hand-built multipart POST to page.postUrl and reports progress and the
 * outcome back through page.postMessage. It sends the page's sid and an encrypted account|password
 * string as headers, then the title and content as URL-encoded form parts, plus an optional photo
 * file. Messages carry code 100 with a percentage while sending, 1 when the server answers HTTP
 * 200, and -1 on any other status or on an exception, with the exception text attached in that
 * case. The whole upload blocks on network I/O inside run.
 */
package com.solnerel.bbs;

import com.solnerel.faxing.AppConfig;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class PostUploader
implements Runnable
{
	final Page_PostBBSTop	page;

	PostUploader(Page_PostBBSTop page)
	{
		this.page = page;
	}

	public void run() {
		Encoder encoder=new Encoder(); 
		boolean bConnectSuccess = false;
		try {
			URL url = new URL(this.page.postUrl);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("TSID", new StringBuilder(String.valueOf(this.page.sid)).toString());
			conn.setRequestProperty("message", 
					encoder.encrypt(new StringBuilder(String.valueOf(AppConfig.accountName)).append("|").append(AppConfig.password).toString()));
			// Every part starts with --***** and CRLF, and the body ends with --*****-- after the
			// last part.
			String BOUNDARY = "*****";
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
			if(AppConfig.userToken != null) {
				conn.setRequestProperty("Cookie", AppConfig.userToken);
			}
			DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
			outStream.writeBytes(new StringBuilder(String.valueOf("--")).append(BOUNDARY).append("\r\n").toString());
			outStream.writeBytes(new StringBuilder("Content-Disposition: form-data; name=\"title\";Content-Type:application/octet-stream").append("\r\n").append("\r\n").toString());
			// Text is URL-encoded as UTF-8 because writeBytes keeps only the low byte of each
			// char.
			outStream.writeBytes(new StringBuilder(String.valueOf(URLEncoder.encode(this.page.titleText, "utf-8"))).append("\r\n").toString());
			outStream.flush();

			outStream.writeBytes(new StringBuilder(String.valueOf("--")).append(BOUNDARY).append("\r\n").toString());
			outStream.writeBytes(new StringBuilder("Content-Disposition: form-data; name=\"content\";Content-Type:application/octet-stream").append("\r\n").append("\r\n").toString());
			outStream.writeBytes(new StringBuilder(String.valueOf(URLEncoder.encode(this.page.contentText, "utf-8"))).append("\r\n").toString());
			outStream.flush();

			if (this.page.photoFile != null) {
				outStream.writeBytes(new StringBuilder(String.valueOf("--")).append(BOUNDARY).append("\r\n").toString());
				outStream.writeBytes(new StringBuilder("Content-Disposition: form-data; name=\"mypictue\";filename=\"" + "photo" + ".jpg" + "\"").append("\r\n").toString());
				outStream.writeBytes("\r\n");
				FileInputStream inputStream = new FileInputStream(this.page.photoFile);
				byte[] buffer = new byte[1024];
				int count = 0;
				// Photo progress is scaled to 90, leaving the last step to the final 100 message
				// sent after the server replies; for example, 512 of 2048 bytes gives 22.
				int totalBytes = (int)this.page.photoFile.length();
				int uploadBytes = 0;
				while ((count = inputStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, count);
					uploadBytes += count;
					int percent = uploadBytes * 90 / totalBytes;
					this.page.postMessage(100, percent, 0, null);
				}
				outStream.writeBytes("\r\n");
				inputStream.close();
			}

			outStream.writeBytes(new StringBuilder(String.valueOf("--")).append(BOUNDARY).append("--").append("\r\n").toString());
			outStream.flush();

			// Reading the whole response stream waits until the server has finished answering.
			int resCode = conn.getResponseCode();
			InputStream respStream = conn.getInputStream();
			int ch = 0;
			StringBuffer response = new StringBuffer();
			while ((ch = respStream.read()) != -1)
				response.append((char)ch);
			
			outStream.close();

			resCode = conn.getResponseCode();
			this.page.postMessage(100, 100, 0, null);

			// Only HTTP 200 counts as success; any other code, other 2xx codes included, reports
			// -1.
			bConnectSuccess = resCode == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			this.page.postMessage(-1, 0, 0, "上传失败"+e);
			return;
		}
		
		if (bConnectSuccess)
			this.page.postMessage(1, 0, 0, null);
		else
			this.page.postMessage(-1, 0, 0, null);
		
		
	}
}
