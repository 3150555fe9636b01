/*
 * Dialog button listener that opens the download URL of the UpgradeInfo given at construction in
 * whatever app handles ACTION_VIEW.
 */
package com.lormevio.funds;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lormevio.model.UpgradeInfo;

/**
 * 升级dialog 的立即下载按钮监听事件
 */
class UpgradeDownloadClickListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    final UpgradeInfo info;

    UpgradeDownloadClickListener(UserInfoActivity activity, UpgradeInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Neither dialog nor which is read, so every button wired to this listener opens the same
        // URL.
        Uri uri = Uri.parse(info.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK lets the viewer start in a task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
