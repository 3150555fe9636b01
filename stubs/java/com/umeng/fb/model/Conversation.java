/*
 * Stand-in for the Umeng feedback SDK (no registry serves it): the feedback conversation
 * FeedBackActivity shows and syncs. Written from its callers. The replies are kept on the device as
 * a JSON array in SharedPreferences, oldest first; this stand-in has no developer side, so a sync
 * never receives developer replies.
 */
package com.umeng.fb.model;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	private static final String KEY_REPLIES = "default_conversation";

	private final SharedPreferences prefs;

	private final List<Reply> replies = new ArrayList<Reply>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Loads the stored conversation from prefs. */
	public Conversation(SharedPreferences prefs) {
		this.prefs = prefs;
		try {
			JSONArray array = new JSONArray(prefs.getString(KEY_REPLIES, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Reply reply = new Reply();
				reply.type = item.getString("type");
				reply.status = item.getString("status");
				reply.content = item.getString("content");
				reply.created_at = item.getLong("created_at");
				replies.add(reply);
			}
		} catch (JSONException e) {
			replies.clear();
		}
	}

	/** The replies, oldest first; the list itself, so it follows later changes. */
	public List<Reply> getReplyList() {
		return replies;
	}

	/** Adds the user's message as not sent yet and stores it. */
	public void addUserReply(String content) {
		Reply reply = new Reply();
		reply.type = "user_reply";
		reply.status = "not_sent";
		reply.content = content;
		reply.created_at = System.currentTimeMillis();
		replies.add(reply);
		save();
	}

	/**
	 * Marks the unsent user replies as sending; then, on the main thread, marks them sent, stores
	 * them and reports them, and reports the (always empty) developer replies received.
	 */
	public void sync(final SyncListener listener) {
		final List<Reply> sending = new ArrayList<Reply>();
		for (Reply reply : replies) {
			if ("user_reply".equals(reply.type) && "not_sent".equals(reply.status)) {
				reply.status = "sending";
				sending.add(reply);
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Reply reply : sending) {
					// Nothing is transmitted here. Every pending reply counts as sent on the next
					// turn of the main loop, while the Umeng SDK marks a reply sent only after its
					// server has taken it.
					reply.status = "sent";
				}
				save();
				listener.onSendUserReply(sending);
				listener.onReceiveDevReply(new ArrayList<Reply>());
			}
		});
	}

	/** Stores the replies; one still sending is stored as not sent. */
	private void save() {
		JSONArray array = new JSONArray();
		try {
			for (Reply reply : replies) {
				JSONObject item = new JSONObject();
				item.put("type", reply.type);
				item.put("status", "sending".equals(reply.status) ? "not_sent" : reply.status);
				item.put("content", reply.content);
				item.put("created_at", reply.created_at);
				array.put(item);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		prefs.edit().putString(KEY_REPLIES, array.toString()).commit();
	}
}
