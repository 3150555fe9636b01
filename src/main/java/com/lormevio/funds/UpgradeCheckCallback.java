/*
 * Handles the version-check response on UserInfoActivity. It reads results.app into an UpgradeInfo
 * and compares its appVersion with the installed versionName through AppUtils.compareVersion. The
 * upgrade dialog appears only when the server's version compares greater, and otherwise the
 * up-to-date hint is shown.
 */
package com.lormevio.funds;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.fundhz.R;
import com.lormevio.model.ApiResponse;
import com.lormevio.model.UpgradeInfo;
import com.lormevio.nets.ResponseCallback;
import com.lormevio.util.AppUtils;

import org.json.JSONObject;

/**
 * 检测APP版本接口的返回处理
 */
class UpgradeCheckCallback implements ResponseCallback {
    final UserInfoActivity activity;

    UpgradeCheckCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        try {
            //取消进度提示
            activity.dismissProgressDialog();
            JSONObject data = response.getData();
            JSONObject results = data.optJSONObject("results");
            UpgradeInfo info = new UpgradeInfo();
            JSONObject appJson = results.optJSONObject("app");
            info.fromJson(appJson);
            //没有
            if (info == null) {
                activity.showToast(activity.getString(R.string.gjj_user_center_upgrade_hint));
            } else {
                String currentVersionStr = "";
                //获取当前版本名称
                try {
                    // If the package lookup fails, the installed version stays an empty string and
                    // the comparison still runs.
                    currentVersionStr = activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("UserInfoActivity", e.toString());
                }
                // Versions compare part by part, e.g. the server's 2.2.0 is newer than 2.1.0 and 2.1.10.
                String serverVersion = "";
                //获取新版本号
                if (!TextUtils.isEmpty(info.getAppVersion())) {
                    // An empty appVersion from the server leaves serverVersion as an empty string.
                    serverVersion = info.getAppVersion();
                }
                // Only a strictly positive result opens the dialog, so equal versions show the
                // hint.
                boolean upgrade = AppUtils.compareVersion(serverVersion, currentVersionStr) > 0;
                if (upgrade) {
                    activity.showUpgradeDialog(info);
                } else {
                    activity.showToast(activity.getString(R.string.gjj_user_center_upgrade_hint));
                }
            }
        } catch (NullPointerException e) {
            // Missing data or results (a failed request among them) end here with the generic toast.
            Log.e("UserInfoActivity", e.toString());
            activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
        }
    }
}
