/*
 * Handles the countdown ticks for the resend-code button of LoginConfirmActivity on the handler's
 * thread.
 */
package com.lormevio.funds;

import android.os.Handler;
import android.os.Message;

import com.lormevio.fundhz.R;

/**
 * 重新发送验证码按钮倒计时的Handler
 */
 class LoginConfirmHandler extends Handler {
    final LoginConfirmActivity activity;

     LoginConfirmHandler(LoginConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10002:
                // Each 10002 message takes one second off the count; from 60 it becomes 59 and the
                // button reads "59秒".
                activity.countdown--;
                if (activity.countdown <= 0) {
                    activity.timer.cancel();
                    // At zero the timer is cancelled and the count is reset to 0, so a tick still
                    // queued after the cancel, which pushes the count below zero, is clamped back.
                    activity.countdown = 0;
                    activity.resendButton.setText(activity.getString(R.string.gjj_login_sendcode_text));
                } else {
                    activity.resendButton.setText(activity.countdown + "秒");
                }
                // This runs on every tick, including the final one.
                activity.updateResendButton();
                break;
        }
    }
}
