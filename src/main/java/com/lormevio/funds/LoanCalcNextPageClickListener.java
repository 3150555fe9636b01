/*
 * Moves the loan calculator forward one step after checking the page named by the clicked view's
 * tag.
 */
package com.lormevio.funds;

import android.view.View;

/**
 * 进入下一页
 */
class LoanCalcNextPageClickListener implements View.OnClickListener {
    final LoanCalcActivity activity;

    LoanCalcNextPageClickListener(LoanCalcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed as an Integer, so each button that uses this listener must carry its
        // page number there.
        int pageNum = (Integer) v.getTag();
        //校验当前页的输入
        boolean validated = activity.validatePage(pageNum);
        if (validated) {
            // Nothing happens when validatePage returns false.
            activity.movePage(LoanCalcActivity.PageDirection.NextPage, pageNum);
        }
    }
}
