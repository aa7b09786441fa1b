// Stand-in for the Umeng analytics agent (MobclickAgent, shortened name com.a.a.g): page start/end and
// session resume/pause. It sends nothing; it records each call in `calls` for tests to read.
package com.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class g {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/** onPageStart */
	public static void a(String page) {
		calls.add("onPageStart " + page);
	}

	/** onPageEnd */
	public static void b(String page) {
		calls.add("onPageEnd " + page);
	}

	/** onPause */
	public static void a(Context context) {
		calls.add("onPause " + context.getClass().getSimpleName());
	}

	/** onResume */
	public static void b(Context context) {
		calls.add("onResume " + context.getClass().getSimpleName());
	}
}
