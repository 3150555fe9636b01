/*
 * Stand-in for the Umeng feedback SDK (no registry serves it): the agent FeedBackActivity uses.
 * Written from its callers. The conversation and the user info are kept on the device
 * (SharedPreferences); there is no feedback server behind it.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

	static final String PREFS = "feedback_standin";

	private static final String KEY_USER_INFO = "user_info";

	private final SharedPreferences prefs;

	private UserInfo userInfo;

	public FeedbackAgent(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The one conversation of this device, as stored. */
	public Conversation getDefaultConversation() {
		return new Conversation(prefs);
	}

	/** The user info last set, else the one stored by updateUserInfo, else null. */
	public UserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = UserInfo.fromJson(prefs.getString(KEY_USER_INFO, null));
		}
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/** Stores the user info set; callable off the main thread. */
	public void updateUserInfo() {
		if (userInfo != null) {
			prefs.edit().putString(KEY_USER_INFO, userInfo.toJson()).commit();
		}
	}
}
