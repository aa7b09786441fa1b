package com.solnerel.faxing;

import com.handmark.pulltorefresh.library.d;
import com.handmark.pulltorefresh.library.j;

class RefreshListener implements j {
	final Page_SubClass activity;

	RefreshListener(Page_SubClass activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(d refreshView) {
		activity.pageIndex = 0;
		activity.loadPage(0);
	}

}
