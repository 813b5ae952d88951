// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served): what a refresh/load-more listener is handed.
package com.scwang.smartrefresh.layout.api;

/**
 * The layout as its listeners see it: they end a refresh or a load-more through it.
 */
public interface RefreshLayout {
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();
}
