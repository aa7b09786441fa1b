/*
 * Load-more callback of UploadListFragment's grid. It shares pageIndex with
 * UploadListRefreshListener, which resets the counter to 0.
 */
package com.solnerel.faxing;

class UploadListLoadMoreListener implements com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView.OnLoadmoreListener {
	final UploadListFragment owner;
	UploadListLoadMoreListener(UploadListFragment _owner) {
		this.owner = _owner;
	}
	@Override
	public void onLoadmore() {
		// The counter moves before the request so the URL skips pages already shown. Passing 1
		// makes the results append.
		owner.pageIndex++;
		owner.loadPage(1);
	}

}
