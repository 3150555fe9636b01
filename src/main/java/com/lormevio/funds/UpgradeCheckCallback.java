package com.lormevio.funds;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.fundhz.R;
import com.lormevio.model.ApiResponse;
import com.lormevio.model.UpgradeInfo;
import com.lormevio.nets.ResponseCallback;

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
                int currentVersion;
                String currentVersionStr = "";
                //获取当前版本名称
                try {
                    currentVersionStr = activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("UserInfoActivity", e.toString());
                }
                // Versions compare as integers with the dots removed, e.g. "2.1.0" becomes 210 and
                // "2.2.0" becomes 220, so the server's 2.2.0 shows the dialog.
                currentVersion = Integer.parseInt(currentVersionStr.trim().replaceAll("\\.", ""));
                int serverVersion = 0;
                //获取新版本号
                if (!TextUtils.isEmpty(info.getAppVersion())) {
                    serverVersion = Integer.parseInt(info.getAppVersion().trim().replaceAll("\\.", ""));
                }
                boolean upgrade = serverVersion > currentVersion;
                if (upgrade) {
                    activity.showUpgradeDialog(info);
                } else {
                    activity.showToast(activity.getString(R.string.gjj_user_center_upgrade_hint));
                }
            }
        } catch (NullPointerException e) {
            // Missing data or results end here with only a log entry and no toast.
            Log.e("UserInfoActivity", e.toString());
        }
    }
}
