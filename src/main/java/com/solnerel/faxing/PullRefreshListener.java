package com.solnerel.faxing;

import com.handmark.pulltorefresh.library.d;
import com.handmark.pulltorefresh.library.j;

class PullRefreshListener implements j {
    final ArticleListFragment fragment;

    PullRefreshListener(ArticleListFragment articleListFragment) {
        fragment = articleListFragment;
    }

    @Override
    public void a(d refreshView) {
        // Refresh restarts at page 0 with mode 0, replacing the list instead of appending.
        fragment.pageIndex = 0;
        fragment.loadPage(0);
    }
}
