/*
 * Per-activity helper that records itself in a static map keyed by context and caches screen
 * density in static fields on first use. It also owns a worker HandlerThread, with a Handler on
 * that thread's looper. unregister removes the map entry and quits the thread, while pause and
 * resume only flip a flag.
 */
package com.solnerel.cropimage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.TimeZone;

public class LifecycleHelper {

	private static final HashMap contextMap = new HashMap();
	public static final TimeZone defaultTimeZone = TimeZone.getDefault();

	public static float density = 0;
	public static int densityDpi = 0;

	private final HandlerThread workerThread = new HandlerThread("AppHandlerThread");
	private final Handler workerHandler;
	private final Context context;

	private Object cachedValue = null;
	private boolean paused = false;

	public LifecycleHelper(Context cxt) {
		
		contextMap.put(cxt, this);
		context = cxt;

		// Density is read once per process, and the context has to be an Activity for this cast.
		if (density == 0) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			density = displayMetrics.density;
			densityDpi = displayMetrics.densityDpi;

		}
		workerThread.start();

		workerHandler = new Handler(workerThread.getLooper());
	}

	public void unregister() {
		contextMap.remove(context);
		workerThread.quit();

	}

	public void resume() {
		paused = false;
	
	}

	public void pause() {
		paused = true;
	}
	
	
	
}
