/*
 * Downloads a JSON array, turns each object into an AppItem, appends the items to activity.items
 * and posts a message saying whether anything arrived.
 */
package com.solnerel.recommend;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 读取推荐应用列表
class LoadAppListTask implements Runnable {
	final recommend activity;

	LoadAppListTask(final recommend activity) {
		this.activity = activity;
	}

	public void run() {
		final List list = new ArrayList();
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(
					new URL("http://server.example/data/recommend.json").openStream(), "UTF-8"));
			final StringBuilder sb = new StringBuilder();
			// Lines are joined without separators, which JSON parsing does not need.
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				sb.append(line);
			}
			reader.close();
			final JSONArray array = new JSONArray(sb.toString());
			for (int i = 0; i < array.length(); i++) {
				// getString throws when a key is missing, which sends control to the catch block
				// for the whole list.
				final JSONObject json = array.getJSONObject(i);
				final AppItem item = new AppItem();
				item.setName(json.getString("name"));
				item.setInfo(json.getString("info"));
				item.setIconUrl(json.getString("icon"));
				item.setApkUrl(json.getString("apk"));
				item.setPackageName(json.getString("package"));
				item.setInstallType(json.getString("installType"));
				list.add(item);
			}
		} catch (final Exception e) {
			// Items already parsed are dropped as well, so the list is all or nothing.
			list.clear();
		}
		activity.items.addAll(list);
		// 3 shows the list, 4 tells that nothing came
		activity.postMessage(list.isEmpty() ? 4 : 3, 0, 0, null);
	}
}
