/*
 * Passes a pull-to-refresh gesture on GjjQueryActivity to its loadPayRecords method and holds no
 * other state.
 */
package com.lormevio.funds;

import android.support.v4.widget.SwipeRefreshLayout;

class QueryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final GjjQueryActivity activity;

    QueryRefreshListener(GjjQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadPayRecords();
    }
}
