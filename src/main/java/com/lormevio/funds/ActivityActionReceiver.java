/*
 * Forwards every broadcast it receives to its BaseActivity, so that the screen prepares itself
 * again.
 */
package com.lormevio.funds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播后通知Activity
 */
class ActivityActionReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    ActivityActionReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This runs for any delivered broadcast, and the intent's action and extras are not
        // examined.
        activity.onPrepare();
    }
}
