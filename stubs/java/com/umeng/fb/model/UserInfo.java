/*
 * Stand-in for the Umeng feedback SDK (no registry serves it): the user's contact details
 * FeedBackActivity sets. Written from its callers.
 */
package com.umeng.fb.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserInfo {

	private Map<String, String> contact;

	public Map<String, String> getContact() {
		return contact;
	}

	public void setContact(Map<String, String> contact) {
		this.contact = contact;
	}

	/** The stored form: the contact map as a JSON object. */
	public String toJson() {
		return new JSONObject(contact == null ? new HashMap<String, String>() : contact).toString();
	}

	/** Reads the stored form; null when there is none. */
	public static UserInfo fromJson(String json) {
		if (json == null) {
			return null;
		}
		UserInfo info = new UserInfo();
		info.contact = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if (!object.isNull(key)) {
					info.contact.put(key, object.getString(key));
				}
			}
		} catch (JSONException e) {
			return null;
		}
		return info;
	}
}
