package com.lormevio.funds;

import android.view.View;

class LoanCalcLastPageSubmitClickListener implements View.OnClickListener {
    final LoanCalcActivity activity;

    LoanCalcLastPageSubmitClickListener(LoanCalcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must be its Integer page position. Submission happens only if that page
        // validates.
        int position = (Integer) v.getTag();
        if (activity.validatePage(position)) {
            activity.submit();
        }
    }
}
