/*
 * Handles pull-to-refresh for the policy news list, passing loadMore as false so that the request
 * counts as a fresh load rather than a load-more request.
 */
package com.lormevio.funds;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * PolicyNewsActivity的下拉刷新事件监听
 */
class PolicyNewsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PolicyNewsActivity activity;

    PolicyNewsRefreshListener(PolicyNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        //从第1页开始加载
        activity.loadArticles(false, 1);
    }
}
