/*
 * Submits typed feedback. It reads the text and clears the box, and if the text is non-empty it
 * appends it to the conversation, triggers a list redraw through the handler, then syncs.
 */
package com.lormevio.funds;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

/**
 * 用户意见提交事件
 */
class FeedBackSendClickListener implements View.OnClickListener
{
	final FeedBackActivity activity;

	FeedBackSendClickListener(FeedBackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		String value = activity.contentInput.getText().toString();
		// The box is cleared even when the text is blank, so tapping send on empty input only
		// resets it.
		activity.contentInput.getEditableText().clear();

		if (!TextUtils.isEmpty(value)) {
			activity.conversation.addUserReply(value);
			activity.handler.sendMessage(new Message());
			activity.syncConversation();
		}
	}
}
