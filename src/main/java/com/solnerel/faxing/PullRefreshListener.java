/*
 * Pull-down handler that restarts paging from the first page with mode 0.
 */
package com.solnerel.faxing;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class PullRefreshListener implements OnRefreshListener {
    final ArticleListFragment fragment;

    PullRefreshListener(ArticleListFragment articleListFragment) {
        fragment = articleListFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Must come before loadPage, which reads pageIndex to build $skip.
        fragment.pageIndex = 0;
        fragment.loadPage(0);
    }
}
