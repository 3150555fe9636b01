/*
 * Requests the next page of policy news when the bottom of the list is reached.
 */
package com.lormevio.funds;

import com.lormevio.model.RecordCount;

/**
 * PolicyNewsActivity 底部加载事件监听
 */
class PolicyNewsLoadMoreListener implements com.lormevio.ui.loadMore.LoadMoreHandler {
    final PolicyNewsActivity activity;

    PolicyNewsLoadMoreListener(PolicyNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RecordCount itemCount) {
        // The page number comes from activity.recordCount, so after page 3 has loaded this asks
        // for page 4 with loadMore set to true.
        activity.loadArticles(true, activity.recordCount.getPageNum() + 1);
    }
}
