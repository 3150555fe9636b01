/*
 * Hides one child of the LoanCalcActivity page layout when an animation ends. The view stays
 * visible for the whole animation and then stops taking space.
 */
package com.lormevio.funds;

import android.view.View;
import android.view.animation.Animation;

class HideChildAnimationListener implements Animation.AnimationListener {
    final LoanCalcActivity activity;
    final int childIndex;

    HideChildAnimationListener(LoanCalcActivity activity, int childIndex) {
        this.activity = activity;
        this.childIndex = childIndex;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A negative index means no child is hidden.
        if (childIndex >= 0) {
            activity.pageLayout.getChildAt(childIndex).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
