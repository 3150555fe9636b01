/*
 * Stand-in for the Umeng feedback SDK (no registry serves it): one message of a conversation, with
 * the public fields FeedBackActivity's adapter reads. Written from its callers.
 */
package com.umeng.fb.model;

public class Reply {

	/** "user_reply" or "dev_reply". */
	public String type;

	/** "not_sent", "sending" or "sent". */
	public String status;

	public String content;

	/** Milliseconds since the epoch. */
	public long created_at;
}
