/*
 * Completes the login from the confirmation response. On success it stores appId and accessToken,
 * broadcasts MSG_LOGIN_SUCCESS inside the app, shows a toast, opens FundMainActivity in a new task
 * and closes the confirmation screen. On failure it shows the server description or a generic
 * message as a toast.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.fundhz.R;
import com.lormevio.model.ApiResponse;
import com.lormevio.nets.ResponseCallback;
import com.lormevio.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认登录接口的返回
 */
 class LoginConfirmResultCallback implements ResponseCallback {
    final LoginConfirmActivity activity;

     LoginConfirmResultCallback(LoginConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // The dialog is dismissed before the try, so it closes even when parsing fails.
        activity.dismissProgressDialog();
        try {
            if (response.getCode() == 1) {
                JSONObject data = response.getData();
                // A missing results object throws JSONException, which is only logged: no
                // credentials are saved, no broadcast is sent and no toast appears.
                JSONObject results = data.getJSONObject("results");
                // optString returns an empty string for a missing key, so an absent appId or
                // accessToken is saved as empty rather than causing a failure.
                String appId = results.optString("appId");
                String accessToken = results.optString("accessToken");
                //保存到本地
                AppUtils.saveString(activity.getApplicationContext(), "appId", appId);
                AppUtils.saveString(activity.getApplicationContext(), "accessToken", accessToken);
                //广播登录消息
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("MSG_LOGIN_SUCCESS"));
                //跳主页
                activity.showToast(activity.getString(R.string.gjj_login_success));
                Intent intent = new Intent(activity, FundMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
            } else {
                if (TextUtils.isEmpty(response.getDesc()))
                    activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
                else
                    activity.showToast(response.getDesc());
            }
        } catch (JSONException e) {
            Log.e("LoginConfirmActivity", e.toString());
        }
    }
}
