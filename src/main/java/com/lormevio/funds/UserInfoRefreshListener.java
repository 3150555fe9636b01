/*
 * Pull-to-refresh on UserInfoActivity reloads the user information, and UserInfoResultCallback
 * calls finishRefresh(null) as its first step.
 */
package com.lormevio.funds;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 用户信息的下拉刷新
 */
class UserInfoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final UserInfoActivity activity;

    UserInfoRefreshListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadUserInfo();
    }
}
