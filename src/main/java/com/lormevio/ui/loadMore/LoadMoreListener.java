package com.lormevio.ui.loadMore;

/**
 * 驱动加载更多的布局(RefreshLayout)，作为来源传给{@link LoadMoreView}
 */
public interface LoadMoreListener {
}
