/*
 * Callbacks that XListView invokes to start a refresh or a load-more.
 */
package com.solnerel.xlv;

/** Callbacks of XListView: pull-down refresh and load-more at the bottom. */
public interface XListViewListener {
    void onRefresh();

    void onLoadMore();
}
