/*
 * Keeps a list of TaskListener objects and forwards onStart, onStop and onDestroy to them after
 * the Activity's own handling. Adding a listener that is already present does nothing, so each
 * listener is told once per event.
 */
package com.solnerel.cropimage;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Activity that tells its TaskListeners when it is shown, hidden and destroyed.
 */
public class BaseActivity extends Activity {
	private final ArrayList<TaskListener> listeners = new ArrayList<TaskListener>();

	void addLifecycleListener(TaskListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/**
	 * A listener removed during a dispatch is still called in that dispatch, because the loop
	 * walks a copy of the list.
	 */
	void removeLifecycleListener(TaskListener listener) {
		listeners.remove(listener);
	}

	// A listener may remove itself while it is called, so each dispatch walks a copy.
	@Override
	protected void onStart() {
		super.onStart();
		for (TaskListener listener : new ArrayList<TaskListener>(listeners))
			listener.onShow(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (TaskListener listener : new ArrayList<TaskListener>(listeners))
			listener.onHide(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (TaskListener listener : new ArrayList<TaskListener>(listeners))
			listener.onDestroy(this);
	}
}
