/*
 * Opens the connection and reads the body as UTF-8, line by line. It always disconnects in
 * finally, even when reading or parsing throws, and leaves every error to the caller.
 */
package com.solnerel.data;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * GETs an address and parses the whole body as one JSON object.
 */
public class JsonFetcher {

	public static JSONObject fetch(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops the line breaks, so the lines are joined directly; JSON needs no
				// line breaks between its tokens.
				body.append(line);
			}
			reader.close();
			return new JSONObject(body.toString());
		} finally {
			conn.disconnect();
		}
	}
}
