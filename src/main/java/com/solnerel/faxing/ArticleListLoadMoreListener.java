/*
 * Connects the grid's load-more callback to ArticleListFragment's paging. Because pageIndex is
 * incremented first, loadPage sees the next page number.
 */
package com.solnerel.faxing;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView.OnLoadmoreListener;

class ArticleListLoadMoreListener implements OnLoadmoreListener {
    final ArticleListFragment fragment;

    ArticleListLoadMoreListener(ArticleListFragment articleListFragment) {
        fragment = articleListFragment;
    }

    @Override
    public void onLoadmore() {
        // Advances a page, then appends it with mode 1.
        fragment.pageIndex++;
        fragment.loadPage(1);
    }
}
