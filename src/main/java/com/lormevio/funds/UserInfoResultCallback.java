/*
 * Applies the user-info response to UserInfoActivity. On success the results are parsed into a
 * UserInfo and shown; otherwise a toast reports the server description or a generic error.
 */
package com.lormevio.funds;

import android.text.TextUtils;
import android.util.Log;

import com.lormevio.fundhz.R;
import com.lormevio.model.ApiResponse;
import com.lormevio.model.UserInfo;
import com.lormevio.nets.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求用户信息的结果返回
 */
class UserInfoResultCallback implements ResponseCallback {
    final UserInfoActivity activity;

    UserInfoResultCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // The refresh indicator is stopped first, so it ends whatever the outcome.
        activity.refreshLayout.finishRefresh(null);
        if (response.getCode() == 1) {
            // A successful response with no data changes nothing and shows no toast.
            if (response.getData() != null) {
                try {
                    //解析并显示用户信息
                    JSONObject data = response.getData();
                    // A missing results object throws JSONException, which is only logged, so the
                    // user info already on screen stays as it was.
                    JSONObject results = data.getJSONObject("results");
                    UserInfo userInfo = new UserInfo();
                    userInfo.parseJson(results);
                    activity.showUserInfo(userInfo, false);
                } catch (JSONException e) {
                    Log.e("UserInfoActivity", e.toString());
                }
            }
        } else {
            String desc = response.getDesc();
            if (!TextUtils.isEmpty(desc))
                activity.showToast(desc);
            else
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
        }
    }
}
