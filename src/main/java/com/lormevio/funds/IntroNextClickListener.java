/*
 * Saves "1" under the key "INTRO_VERSION_01" through AppUtils, then calls goToMain on
 * IntroActivity; the save happens first.
 */
package com.lormevio.funds;

import android.view.View;

import com.lormevio.util.AppUtils;

class IntroNextClickListener implements View.OnClickListener {
    final IntroActivity activity;

    IntroNextClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.saveString(activity, "INTRO_VERSION_01", "1");
        activity.goToMain();
    }
}
