/*
 * After the startup upgrade check, reads the installed versionName and calls checkAppUpdate only
 * when the server's appVersion compares greater.
 */
package com.lormevio.funds;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.model.UpgradeInfo;
import com.lormevio.nets.AppStartApi;
import com.lormevio.util.AppUtils;

/**
 * 接口请求完成后回调
 */
class FundMainVersionCallback implements AppStartApi.AppStartCallback
{

	final FundMainActivity activity;

	FundMainVersionCallback(FundMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onUpgradeInfo(UpgradeInfo info)
	{
		// Staying empty when the package lookup fails turns the whole check into a no-op instead
		// of comparing against an unknown version.
		String versionName = "";
		try {
			versionName = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("FundMainActivity", e.toString());
		}

		if (!TextUtils.isEmpty(versionName)) {
			if (!TextUtils.isEmpty(info.getAppVersion())
					&& AppUtils.compareVersion(info.getAppVersion(), versionName) > 0) {
				activity.checkAppUpdate();
			}
		}
	}
}
