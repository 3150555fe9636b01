/*
 * Forwards clicks to the click listener held by IntroFragment, or does nothing when none is set.
 * That field is read at click time, not when this listener is created.
 */
package com.lormevio.funds;

import android.view.View;

class IntroFragmentClickListener implements View.OnClickListener {
    final IntroFragment fragment;

    IntroFragmentClickListener(IntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.clickListener != null) {
            fragment.clickListener.onClick(v);
        }
    }
}
