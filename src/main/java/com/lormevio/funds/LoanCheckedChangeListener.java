/*
 * Reacts to an option button of a loan calculator field being checked or unchecked. It updates the
 * field's value and the visibility of dependent items and page items on the given page, then
 * rechecks the submit state.
 */
package com.lormevio.funds;

import android.widget.CompoundButton;

import com.lormevio.model.FieldOption;
import com.lormevio.model.LoanCalcItem;

class LoanCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LoanCalcActivity activity;
    final LoanCalcItem model;
    final int position;

    LoanCheckedChangeListener(LoanCalcActivity activity, LoanCalcItem model, int position) {
        this.activity = activity;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button's tag must hold the FieldOption that the button represents.
        FieldOption option = (FieldOption) buttonView.getTag();
        // A footer description is set only on check, and only when the field enables page
        // descriptions.
        if (isChecked) {
            model.setItemValue(option.getKey());
            activity.applyDependencyVisibility(option.getDependencyItems(), true, position, option.getDependencyExcludes());
            activity.setPageItemsVisibility(option.getPageItems(), true, position);
            if (model.isPageDescEnable()) {
                activity.setFooterDesc(option.getFooterDesc(), position);
            }
        } else {
            // Unchecking hides the option's items but does not clear the stored value.
            activity.applyDependencyVisibility(option.getDependencyItems(), false, position, option.getDependencyExcludes());
            activity.setPageItemsVisibility(option.getPageItems(), false, position);
        }
        activity.updateSubmitState(position);
    }
}
