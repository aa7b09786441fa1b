package com.solnerel.faxing;

import com.bulletnoid.android.widget.StaggeredGridView.o;

class ArticleListLoadMoreListener implements o {
    final ArticleListFragment fragment;

    ArticleListLoadMoreListener(ArticleListFragment articleListFragment) {
        fragment = articleListFragment;
    }

    @Override
    public void a() {
        // Advances a page, then appends it with mode 1.
        fragment.pageIndex++;
        fragment.loadPage(1);
    }
}
