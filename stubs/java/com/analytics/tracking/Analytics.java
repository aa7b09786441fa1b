// Stand-in for a page-tracking analytics SDK (com.analytics.tracking.Analytics): page start/end only.
// It sends nothing; it records each call in `calls` for tests to read.
package com.analytics.tracking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Analytics {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void onPageStart(String page) {
		calls.add("onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		calls.add("onPageEnd " + page);
	}
}
