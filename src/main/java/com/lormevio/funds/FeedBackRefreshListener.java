/*
 * Links the feedback page's pull-to-refresh gesture to syncConversation; FeedBackSyncListener
 * later stops the spinner when developer replies arrive.
 */
package com.lormevio.funds;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 *用户意见页，下拉刷新回调，通知同步用户意见和开发者回复数据
 */
class FeedBackRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{

	final FeedBackActivity activity;

	FeedBackRefreshListener(FeedBackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{
		activity.syncConversation();
	}
}
