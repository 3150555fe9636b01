/*
 * Reports only failed shares from UserInfoActivity, with a toast; a successful or cancelled share
 * shows nothing.
 */
package com.lormevio.funds;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final UserInfoActivity activity;

    ShareResultListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // The same message is shown for every platform and every error.
        activity.showToast("抱歉分享失败啦.");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }

}
