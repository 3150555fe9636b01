/*
 * Maps a two-state slide switch onto a loan calculator field. Status 1 selects the options whose
 * trigger is "true"; any other status selects those whose trigger is "false". Matching options set
 * the field value and show their dependent items, page items and footer text. Non-matching options
 * hide theirs, and the submit state is rechecked at the end.
 */
package com.lormevio.funds;

import com.lormevio.model.FieldOption;
import com.lormevio.model.LoanCalcItem;
import com.lormevio.ui.SlideSwitch;

class LoanSlideSwitchListener implements SlideSwitch.OnSlideChangeListener {
    final LoanCalcActivity activity;
    final LoanCalcItem model;
    final int position;

    LoanSlideSwitchListener(LoanCalcActivity activity, LoanCalcItem model, int position) {
        this.activity = activity;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onSwitchChanged(SlideSwitch slideSwitch, int status) {
        // Example: option A has trigger "true" and option B has trigger "false". Status 1 gives
        // value A, shows A's items and hides B's, and status 0 does the reverse. Options run in
        // dictionary order, so if several match, the last one's key is the value that stays. A
        // null trigger never matches, because equals is called on the literal.
        if (1 == status) {
            for (FieldOption option : model.getItemDictionary()) {
                String key = option.getKey();
                if ("true".equals(option.getTrigger())) {
                    model.setItemValue(key);
                    activity.applyDependencyVisibility(option.getDependencyItems(), true, position, option.getDependencyExcludes());
                    activity.setPageItemsVisibility(option.getPageItems(), true, position);
                    if (model.isPageDescEnable()) {
                        activity.setFooterDesc(option.getFooterDesc(), position);
                    }
                } else {
                    activity.applyDependencyVisibility(option.getDependencyItems(), false, position, option.getDependencyExcludes());
                    activity.setPageItemsVisibility(option.getPageItems(), false, position);
                }
            }
        } else {
            for (FieldOption option : model.getItemDictionary()) {
                String key = option.getKey();
                if ("false".equals(option.getTrigger())) {
                    model.setItemValue(key);
                    activity.applyDependencyVisibility(option.getDependencyItems(), true, position, option.getDependencyExcludes());
                    activity.setPageItemsVisibility(option.getPageItems(), true, position);
                    if (model.isPageDescEnable()) {
                        activity.setFooterDesc(option.getFooterDesc(), position);
                    }
                } else {
                    activity.applyDependencyVisibility(option.getDependencyItems(), false, position, option.getDependencyExcludes());
                    activity.setPageItemsVisibility(option.getPageItems(), false, position);
                }
            }
        }
        activity.updateSubmitState(position);
    }
}
