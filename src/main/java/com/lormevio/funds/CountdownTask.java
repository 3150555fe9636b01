/*
 * Timer task for the resend-code countdown: each run posts message 10002 to the handler of
 * LoginConfirmActivity, and the counting happens on that handler's thread.
 */
package com.lormevio.funds;

import android.content.Context;
import android.os.Message;
import android.os.PowerManager;

import java.util.TimerTask;

/**
 * 重新发送验证码倒计时Task
 */
class CountdownTask extends TimerTask {
    final LoginConfirmActivity activity;

    CountdownTask(LoginConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //从系统拿到唤醒锁
        PowerManager.WakeLock wl = null;
        try {
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU awake only while the message is posted. The
            // finally block releases it even if posting throws, and the null check covers a
            // failure before the lock exists.
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LoginConfirmActivity");
            wl.acquire();
            Message msg = activity.handler.obtainMessage(10002);
            activity.handler.sendMessage(msg);
        } finally {
            //用完后归还，CPU恢复休眠
            if (wl != null) {
                wl.release();
            }
        }
    }
}
