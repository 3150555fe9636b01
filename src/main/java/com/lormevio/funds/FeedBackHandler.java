/*
 * Handler whose every message, whatever its content, only makes the feedback adapter redraw;
 * senders post empty Messages as a refresh signal.
 */
package com.lormevio.funds;

import android.os.Handler;
import android.os.Message;

/**
 *处理反馈页面事件的handler，消息处理任务中只做通知列表刷新
 */
class FeedBackHandler extends Handler
{

	final FeedBackActivity activity;

	FeedBackHandler(FeedBackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		activity.adapter.notifyDataSetChanged();
	}
}
