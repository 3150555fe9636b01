/*
 * Dialog button listener that takes no action of its own when clicked.
 */
package com.lormevio.funds;

import android.content.DialogInterface;

/**
 * 对话框按钮点击，不做处理
 */
class UserInfoDialogClickListener implements DialogInterface.OnClickListener {

    final UserInfoActivity activity;

     UserInfoDialogClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * The dialog and which arguments are both left untouched.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
