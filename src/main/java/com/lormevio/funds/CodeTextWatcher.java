/*
 * Keeps LoginConfirmActivity's confirm button in step with the code field: after every edit the
 * button is made clickable with the green style, or unclickable with the disabled style and
 * colour. Only afterTextChanged does any work.
 */
package com.lormevio.funds;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lormevio.fundhz.R;

/**
 * 根据验证码输入切换确认按钮的状态
 */
class CodeTextWatcher implements TextWatcher {
    final LoginConfirmActivity activity;

    CodeTextWatcher(LoginConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enabled only while a code is typed; blanks alone do not count.
        if (!TextUtils.isEmpty(s.toString().trim())) {
            // confirmButton is read from the activity on every edit, so it must be assigned before
            // the first text change reaches this watcher.
            activity.confirmButton.setClickable(true);
            activity.confirmButton.setBackgroundResource(R.drawable.gjj_login_submit_green_selector);
            activity.confirmButton.setTextColor(activity.getResources().getColor(R.color.gjj_white));
        } else {
            // The disabled look comes only from setClickable(false) plus the grey colour and
            // drawable; setEnabled is never called.
            activity.confirmButton.setClickable(false);
            activity.confirmButton.setTextColor(activity.getResources().getColor(R.color.gjj_login_submit_disabled_color));
            activity.confirmButton.setBackgroundResource(R.drawable.gjj_login_submit_disabled);
        }
    }
}
