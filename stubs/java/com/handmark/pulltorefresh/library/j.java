// Stand-in for the pull-to-refresh library's OnRefreshListener, shortened name kept.
package com.handmark.pulltorefresh.library;

public interface j {
	/** Called once on the UI thread when a pull-down completes; the widget then shows its refreshing header until d(). */
	void a(d refreshView);
}
