// Stand-in for the pull-to-refresh library's Mode enum (PullToRefreshBase.Mode), shortened name kept.
package com.handmark.pulltorefresh.library;

public enum h {
	/** Pull down at the top of the list to refresh. */
	PULL_FROM_START
}
