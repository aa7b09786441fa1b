package com.solnerel.bbs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solnerel.faxing.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/** Shared by the bbs tests: waiting on background work, and talking to the backend stand-in over HTTP. */
final class BbsTestSupport {
	private BbsTestSupport() {
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void loggedOut() {
		AppConfig.debugEnabled = false;
		AppConfig.userToken = null;
		AppConfig.anonymousName = "匿名用户";
		AppConfig.username = "demo";
		AppConfig.loginState = 0;
		AppConfig.readCount = 0;
		AppConfig.screenWidth = 480;
		AppConfig.screenHeight = 800;
		AppConfig.zoomScale = 1;
	}

	static void loggedIn(String account, String password, int sex, int grade) {
		AppConfig.debugEnabled = true;
		AppConfig.userToken = "BBSAUTH=test";
		AppConfig.anonymousName = account;
		AppConfig.username = password;
		AppConfig.loginState = sex;
		AppConfig.readCount = grade;
	}

	static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toString("UTF-8");
	}

	/** Posts a topic as the named user, the way PostUploader does. */
	static void postTopic(int sid, String user, String title) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://bbs.server.example/api/PostTopic").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("TSID", "" + sid);
		c.setRequestProperty("message", new Encoder().encrypt(user + "|x"));
		c.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
		OutputStream o = c.getOutputStream();
		for (String[] p : new String[][] { { "title", title }, { "content", "c" } })
			o.write(("--*****\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n"
					+ URLEncoder.encode(p[1], "utf-8") + "\r\n").getBytes("UTF-8"));
		o.write("--*****--\r\n".getBytes("UTF-8"));
		if (c.getResponseCode() != 200)
			throw new AssertionError("post failed");
	}
}
