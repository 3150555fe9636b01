/*
 * Receives Umeng feedback sync results. Only the developer-reply event acts: it stops the
 * pull-to-refresh spinner and signals FeedBackHandler to redraw the list.
 */
package com.lormevio.funds;

import android.os.Message;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * 友盟用户意见反馈同步回调
 */
class FeedBackSyncListener implements SyncListener
{

	final FeedBackActivity activity;

	FeedBackSyncListener(FeedBackActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Sent replies need nothing here, because the list was already redrawn when send was pressed.
	 */
	@Override
	public void onSendUserReply(List<Reply> replyList)
	{
	}

	@Override
	public void onReceiveDevReply(List<Reply> replyList)
	{
		activity.refreshLayout.setRefreshing(false);
		activity.handler.sendMessage(new Message());
	}
}
