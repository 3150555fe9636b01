/*
 * Copies every edit of one calculator field into its LoanCalcItem, then asks LoanCalcActivity to
 * recompute the submit button for the page that field belongs to.
 */
package com.lormevio.funds;

import android.text.Editable;
import android.text.TextWatcher;

import com.lormevio.model.LoanCalcItem;

/**
 * 计算器输入项的内容监听：保存输入值并刷新提交按钮状态
 */
class FieldTextWatcher implements TextWatcher {
    final LoanCalcActivity activity;
    final LoanCalcItem item;
    final int page;

    FieldTextWatcher(LoanCalcActivity activity, LoanCalcItem item, int page) {
        this.activity = activity;
        this.item = item;
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The value is stored before updateSubmitState runs, so the check sees the new text;
        // clearing the field stores "".
        item.setItemValue(s.toString());
        activity.updateSubmitState(page);
    }
}
