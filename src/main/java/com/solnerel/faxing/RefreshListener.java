/*
 * On pull-to-refresh, resets the activity to the first page and loads it in mode 0, which replaces
 * the adapter's items instead of appending.
 */
package com.solnerel.faxing;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class RefreshListener implements OnRefreshListener {
	final Page_SubClass activity;

	RefreshListener(Page_SubClass activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		activity.pageIndex = 0;
		activity.loadPage(0);
	}

}
