/*
 * Validates the current loan calculator page and moves forward only if its input passes.
 */
package com.lormevio.funds;

import android.view.View;

/**
 * 校验当前页后进入下一页
 */
class LoanCalcNextClickGuardListener implements View.OnClickListener {
    final LoanCalcActivity activity;

    LoanCalcNextClickGuardListener(LoanCalcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must be an Integer page number, because a null tag or a tag of another
        // type makes this line throw.
        int pageNum = (Integer) v.getTag();
        boolean validated = activity.validatePage(pageNum);
        if (validated) {
            // When validation fails, the user stays on the same page.
            activity.movePage(LoanCalcActivity.PageDirection.NextPage, pageNum);
        }
    }
}
