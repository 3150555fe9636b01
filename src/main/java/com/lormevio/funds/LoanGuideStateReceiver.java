/*
 * Asks LoanGuideActivity to refresh its view state whenever a broadcast arrives.
 */
package com.lormevio.funds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 更新view的状态
 */
class LoanGuideStateReceiver extends BroadcastReceiver {
    final LoanGuideActivity activity;

    LoanGuideStateReceiver(LoanGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a null intent is skipped; any other intent triggers the update whatever its action.
        if (intent != null) {
            activity.updateViewState();
        }
    }
}
