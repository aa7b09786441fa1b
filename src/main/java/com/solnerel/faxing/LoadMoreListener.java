package com.solnerel.faxing;

import com.bulletnoid.android.widget.StaggeredGridView.o;

class LoadMoreListener implements o {
	final Page_SubClass activity;

	LoadMoreListener(Page_SubClass activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.pageIndex++;
		activity.loadPage(1);
	}
}
