/*
 * Handles a resend-code response on LoginConfirmActivity, shows the outcome and starts the
 * countdown on success.
 */
package com.lormevio.funds;

import android.text.TextUtils;

import com.lormevio.fundhz.R;
import com.lormevio.model.ApiResponse;
import com.lormevio.nets.ResponseCallback;

/**
 * 发送验证码接口的返回
 */
 class SendCodeResultCallback implements ResponseCallback {
    final LoginConfirmActivity activity;

     SendCodeResultCallback(LoginConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        activity.dismissProgressDialog();
        // startCountdown runs only when the code is 1, so no countdown starts after a failed send.
        if (response.getCode() == 1) {
            // On success the server description is shown when present, otherwise a fixed success
            // text; on failure the fallback is the generic error string.
            if (!TextUtils.isEmpty(response.getDesc()))
                activity.showToast(response.getDesc());
            else
                activity.showToast("验证码发送成功");
            //倒计时显示重新发送按钮
            activity.startCountdown();

        } else {
            if (TextUtils.isEmpty(response.getDesc()))
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            else
                activity.showToast(response.getDesc());
        }
    }
}
