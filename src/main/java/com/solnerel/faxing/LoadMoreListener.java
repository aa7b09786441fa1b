/*
 * When the grid asks for more, advances the activity's page index, then loads that page in append
 * mode 1.
 */
package com.solnerel.faxing;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView.OnLoadmoreListener;

class LoadMoreListener implements OnLoadmoreListener {
	final Page_SubClass activity;

	LoadMoreListener(Page_SubClass activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadmore() {
		activity.pageIndex++;
		activity.loadPage(1);
	}
}
