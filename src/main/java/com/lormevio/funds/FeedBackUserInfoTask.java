/*
 * Runnable wrapper that lets the activity's feedbackAgent.updateUserInfo call be scheduled or run
 * on another thread.
 */
package com.lormevio.funds;

/*
 * 反馈页面更新友盟用户信息任务
 */
class FeedBackUserInfoTask implements Runnable
{

	final FeedBackActivity activity;

	FeedBackUserInfoTask(FeedBackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.feedbackAgent.updateUserInfo();
	}
}
