/*
 * Stand-in for the Umeng share SDK (no registry serves it): the share action UserInfoActivity and
 * AppUtils.share build. Written from its callers. open() shows the display list as a plain dialog
 * list and hands a tap to the board listener; share() hands title, text and link to Android's own
 * sharing (SMS through an SMS intent) and reports onResult, or onError when no app takes it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

	private final Activity activity;

	private SHARE_MEDIA platform;

	private UMShareListener callback;

	private String text;

	private String title;

	private String targetUrl;

	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];

	private ShareBoardlistener boardListener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
		this.displayList = displayList;
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener boardListener) {
		this.boardListener = boardListener;
		return this;
	}

	/** Shows the display list; a tap closes it and calls the board listener. */
	public void open() {
		final SHARE_MEDIA[] shown = displayList;
		String[] names = new String[shown.length];
		for (int i = 0; i < shown.length; i++) {
			names[i] = shown[i].toString();
		}
		new AlertDialog.Builder(activity)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (boardListener != null) {
							SnsPlatform entry = new SnsPlatform();
							entry.mPlatform = shown[which];
							boardListener.onclick(entry, shown[which]);
						}
					}
				})
				.show();
	}

	/** Starts the share with the platform's intent and reports the outcome to the callback. */
	public void share() {
		String message = text == null ? "" : text;
		if (targetUrl != null && !message.contains(targetUrl)) {
			message = message.isEmpty() ? targetUrl : message + " " + targetUrl;
		}
		Intent intent;
		if (platform == SHARE_MEDIA.SMS) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", message);
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			if (title != null) {
				intent.putExtra(Intent.EXTRA_SUBJECT, title);
			}
			intent.putExtra(Intent.EXTRA_TEXT, message);
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			if (callback != null) {
				callback.onError(platform, e);
			}
			return;
		}
		// Here onResult comes as soon as an app has been started, even if the user then backs out,
		// and onCancel is never called. The Umeng SDK reports only once the platform answers.
		if (callback != null) {
			callback.onResult(platform);
		}
	}
}
