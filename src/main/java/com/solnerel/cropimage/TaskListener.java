/*
 * Base class with empty callbacks, so a listener overrides only the events it needs; BaseActivity
 * calls them.
 */
package com.solnerel.cropimage;

/**
 * Lifecycle callbacks of a BaseActivity: onShow when it starts, onHide when it stops, onDestroy when
 * it is destroyed (the listener's cleanup).
 */
abstract class TaskListener {
	public void onDestroy(BaseActivity activity) {
	}

	public void onShow(BaseActivity activity) {
	}

	public void onHide(BaseActivity activity) {
	}
}
