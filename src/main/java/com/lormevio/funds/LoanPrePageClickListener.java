/*
 * Moves the loan calculator back one page, starting from the page whose position is stored as an
 * Integer in the clicked view's tag.
 */
package com.lormevio.funds;

import android.view.View;

class LoanPrePageClickListener implements View.OnClickListener {
    final LoanCalcActivity activity;

    LoanPrePageClickListener(LoanCalcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        activity.movePage(LoanCalcActivity.PageDirection.PrePage, position);
    }
}
