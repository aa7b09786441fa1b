/*
 * Helpers the bbs tests share: a deadline-bound wait that pumps the main looper, setters for the
 * static login state in AppConfig, a plain HTTP GET, and a direct topic post that bypasses the UI.
 */
package com.solnerel.bbs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solnerel.faxing.AppConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/** Shared by the bbs tests: waiting on background work, the login state, the backend stand-in over HTTP. */
final class BbsTestSupport {
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up after 10 s of wall time, polling every 20 ms; idle() runs only tasks already
		// due and does not move the looper clock forward.
		for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * A null password means logged out, with loggedIn false and no token; screen size and zoom are
	 * fixed so layout code sees the same values in every test.
	 */
	static void loggedIn(String account, String password, int sex, int grade) {
		AppConfig.loggedIn = password != null;
		AppConfig.userToken = password == null ? null : "BBSAUTH=test";
		AppConfig.accountName = account;
		AppConfig.password = password;
		AppConfig.sex = sex;
		AppConfig.grade = grade;
		AppConfig.screenWidth = 480;
		AppConfig.screenHeight = 800;
		AppConfig.zoomScale = 1;
	}

	static void loggedOut() {
		loggedIn("匿名用户", null, 0, 0);
	}

	static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Posts a topic as the named user, the way PostUploader does. */
	static void postTopic(int sid, String user, String title) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://bbs.server.example/api/PostTopic").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("TSID", "" + sid);
		// The user name goes into the encrypted message header, joined to a trailing field by "|".
		c.setRequestProperty("message", new Encoder().encrypt(user + "|x"));
		c.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
		try (OutputStream o = c.getOutputStream()) {
			// Hand-built multipart body using the ***** boundary from the Content-Type, holding
			// the title and a one-letter content.
			o.write(("--*****\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n" + title
					+ "\r\n--*****\r\nContent-Disposition: form-data; name=\"content\"\r\n\r\nc\r\n--*****--\r\n").getBytes("UTF-8"));
		}
		if (c.getResponseCode() != 200)
			throw new AssertionError("post failed");
	}
}
