/*
 * Reports the result of an avatar upload on UserInfoActivity with a toast, and on success asks
 * other screens to refresh.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lormevio.fundhz.R;
import com.lormevio.model.ApiResponse;
import com.lormevio.nets.ResponseCallback;

/**
 * 头像上传的返回接口
 */
 class AvatarUploadCallback implements ResponseCallback {
    final UserInfoActivity activity;

     AvatarUploadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // The progress dialog closes first, so it goes away on success and failure alike.
        activity.dismissProgressDialog();
        if (response.getCode() == 1) {
            activity.showToast("头像上传成功!");
            // HOME_REFRESH_BCAST is sent through LocalBroadcastManager, so only receivers
            // registered in this app process get it.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("HOME_REFRESH_BCAST"));
        } else {
            // A non-empty server description is shown in preference to the generic error text.
            String desc = response.getDesc();
            if (!TextUtils.isEmpty(desc))
                activity.showToast(desc);
            else
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
        }
    }
}
