/*
 * Handles the send-code response on the login screen. Success moves on to LoginConfirmActivity
 * carrying the phone number, and failure shows a toast.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.text.TextUtils;

import com.lormevio.fundhz.R;
import com.lormevio.model.ApiResponse;
import com.lormevio.nets.ResponseCallback;

/**
 * 发送验证码接口的返回
 */
class LoginSendCodeCallback implements ResponseCallback {
    final LoginActivity activity;

    LoginSendCodeCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // The dialog closes before the code is checked.
        activity.dismissProgressDialog();
        if (response.getCode() == 1) {
            Intent confirmIntent = new Intent(activity, LoginConfirmActivity.class);
            confirmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The number is read from the input field when the response arrives, trimmed, and
            // passed under PARAM_PHONE_KEY.
            confirmIntent.putExtra("PARAM_PHONE_KEY"
                    , activity.phoneInput.getText().toString().trim());
            activity.startActivity(confirmIntent);
            activity.finish();
        } else {
            if (TextUtils.isEmpty(response.getDesc()))
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            else
                activity.showToast(response.getDesc());
        }
    }
}
