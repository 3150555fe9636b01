/*
 * Moves the loan calculator back from the page number stored in the clicked view's tag.
 */
package com.lormevio.funds;

import android.view.View;

/**
 * 返回上一页
 */
class LoanCalcPrePageClickListener implements View.OnClickListener {
    final LoanCalcActivity activity;

    LoanCalcPrePageClickListener(LoanCalcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int pageNum = (Integer) v.getTag();
        // Unlike moving forward, going back runs no validation.
        activity.movePage(LoanCalcActivity.PageDirection.PrePage, pageNum);
    }
}
