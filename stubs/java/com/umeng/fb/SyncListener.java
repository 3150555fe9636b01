/*
 * Stand-in for the Umeng feedback SDK (no registry serves it): the sync callback FeedBackActivity
 * passes to Conversation.sync. Written from its callers.
 */
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {

	/** The user replies this sync sent, on the main thread. */
	void onSendUserReply(List<Reply> replyList);

	/** The developer replies this sync received, on the main thread. */
	void onReceiveDevReply(List<Reply> replyList);
}
