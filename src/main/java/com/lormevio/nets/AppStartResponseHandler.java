/*
 * Parses the startup response. The results.app object becomes an UpgradeInfo whose content,
 * version, type and url are saved as preferences. The qqlist numbers are saved as one
 * comma-separated string. Finally the caller's callback receives the UpgradeInfo.
 */
package com.lormevio.nets;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.model.ApiResponse;
import com.lormevio.model.UpgradeInfo;
import com.lormevio.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *接口回调，只被{@link AppStartApi#checkUpgrade(Context, AppStartApi.AppStartCallback)}所使用
 * 
 */
final class AppStartResponseHandler implements ResponseCallback
{

	final Context context;
	final AppStartApi.AppStartCallback callback;

	AppStartResponseHandler(Context context, AppStartApi.AppStartCallback callback)
	{
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onResponse(ApiResponse result)
	{
		JSONObject json = null;
		try {
			// A null data body or a missing results object throws NullPointerException here. The
			// catch below logs it and skips the callback, so no preference is written.
			json = result.getData().optJSONObject("results");
			JSONObject appObj = json.optJSONObject("app");
			UpgradeInfo info = new UpgradeInfo();
			info.fromJson(appObj);
			AppUtils.saveString(context, "UPGRADE_CONTENT",
					info.getContent());
			AppUtils.saveString(context, "UPGRADE_VERSION",
					info.getAppVersion());
			AppUtils.saveString(context, "UPGREADE_TYPE",
					info.getType() + "");
			AppUtils.saveString(context, "UPGREADE_URL",
					info.getUrl());
			// 保存QQ号列表，以逗号分隔
			JSONArray qqArray = json.optJSONArray("qqlist");
			if (qqArray != null && qqArray.length() > 0) {
				String content = "";
				for (int i = 0; i < qqArray.length(); i++) {
					JSONObject obj = (JSONObject) qqArray.opt(i);
					String qq = obj.optString("cqqnum");
					if (!TextUtils.isEmpty(qq)) {
						// Each non-empty number gets a trailing comma, so numbers 111 and 222 give
						// "111,222,"; entries with empty cqqnum are skipped.
						content += qq + ",";
					}
				}
				// The stored list is overwritten only when at least one number was found, so an
				// empty or number-less qqlist keeps the previous value.
				if (!TextUtils.isEmpty(content)) {
					AppUtils.saveString(context,
							"SP_CONTACT_QQ", content);
				}
			}

			// The callback runs only after all preferences are written, so it can read the new
			// values back.
			callback.onUpgradeInfo(info);
		} catch (NullPointerException e) {
			Log.e("AppStart", e.toString());
		}
	}
}
