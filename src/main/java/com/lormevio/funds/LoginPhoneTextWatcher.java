/*
 * Turns LoginActivity's submit button on or off after every edit of the phone field, depending on
 * whether AppUtils.isMobileNumber accepts the text.
 */
package com.lormevio.funds;

import android.text.Editable;
import android.text.TextWatcher;

import com.lormevio.fundhz.R;
import com.lormevio.util.AppUtils;

/**
 * 根据输入内容切换提交按钮的状态
 */
class LoginPhoneTextWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginPhoneTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * The callbacks for before and during a change are left empty, because only the final text
     * matters.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean matchResult = false;
        // The whole text of the field is checked, with no trimming here.
        if (AppUtils.isMobileNumber(s.toString())) {
            matchResult = true;
        }
        if (matchResult) {
            // A match makes the button clickable, with the green background and white text; any
            // other text makes it unclickable, with the disabled background and text colour.
            activity.submitButton.setClickable(true);
            activity.submitButton.setBackgroundResource(R.drawable.gjj_login_submit_green_selector);
            activity.submitButton.setTextColor(activity.getResources().getColor(R.color.gjj_white));
        } else {
            activity.submitButton.setClickable(false);
            activity.submitButton.setTextColor(activity.getResources().getColor(R.color.gjj_login_submit_disabled_color));
            activity.submitButton.setBackgroundResource(R.drawable.gjj_login_submit_disabled);
        }
    }
}
