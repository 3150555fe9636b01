/*
 * Title-less dialog with three login help items. The dialog handles their clicks itself: it closes
 * and then hands the clicked view's id to the listener. Touching outside also closes it, with no
 * callback.
 */
package com.lormevio.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.lormevio.fundhz.R;

/**
 * 公积金账号登录帮助对话框：三个帮助项，点击后把该项的id交给监听者并关闭
 */
public class LoginHelpDialog extends Dialog implements View.OnClickListener {
    private final HelpItemListener listener;

    public LoginHelpDialog(Context context, HelpItemListener listener) {
        super(context);
        this.listener = listener;
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_help);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.login_help_item1).setOnClickListener(this);
        findViewById(R.id.login_help_item2).setOnClickListener(this);
        findViewById(R.id.login_help_item3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is already dismissed when the listener runs; with a null listener a click
        // only closes it.
        dismiss();
        if (listener != null) {
            listener.onHelpItemClick(v.getId());
        }
    }

    public interface HelpItemListener {
        /**
         * @param id login_help_item1, login_help_item2 or login_help_item3
         */
        void onHelpItemClick(int id);
    }
}
