/*
 * Pull-to-refresh callback for UploadListFragment. Together with the load-more listener it owns
 * pageIndex, so a refresh to page 0 is followed by pages 1, 2 and so on.
 */
package com.solnerel.faxing;

class UploadListRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {
	final UploadListFragment owner;
	UploadListRefreshListener(UploadListFragment _owner) {
		this.owner = _owner;
	}

	@Override
	public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
		// Pull-to-refresh goes back to the first page and passes 0 so the list is replaced.
		owner.pageIndex = 0;
		owner.loadPage(0);
	}

}
