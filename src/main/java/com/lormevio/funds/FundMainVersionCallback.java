package com.lormevio.funds;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.model.UpgradeInfo;
import com.lormevio.nets.AppStartApi;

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
		String versionName = "";
		int localVersion = 0;
		try {
			versionName = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("FundMainActivity", e.toString());
		}

		if (!TextUtils.isEmpty(versionName)) {
			localVersion = Integer.parseInt(versionName.trim().replaceAll(
					"\\.", ""));

			if (!TextUtils.isEmpty(info.getAppVersion())
					&& Integer.parseInt(info.getAppVersion().trim()
							.replaceAll("\\.", "")) > localVersion) {
				activity.checkAppUpdate();
			}
		}
	}
}
