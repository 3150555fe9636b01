/*
 * Keeps the intro pager's indicator dots and finish button in step with the selected page. It
 * relies on one ImageView indicator per page, in page order.
 */
package com.lormevio.funds;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.fundhz.R;

class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
    final IntroFragment fragment;
    final LinearLayout indicatorLayout;
    final TextView finishButton;

    IntroPageChangeListener(IntroFragment fragment, LinearLayout indicatorLayout, TextView finishButton) {
        this.fragment = fragment;
        this.indicatorLayout = indicatorLayout;
        this.finishButton = finishButton;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int childCount = indicatorLayout.getChildCount();
        // The finish button shows only on the last page. With three indicators it appears at
        // position 2 and is hidden at positions 0 and 1.
        if ((childCount - 1) == position) {
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
        }
        // Every indicator is reset each time, so only the dot at the selected position keeps the
        // selected drawable.
        for (int i = 0; i < childCount; i++) {
            ImageView child = (ImageView) indicatorLayout.getChildAt(i);
            if (i == position) {
                child.setImageResource(R.drawable.gjj_intro_guide_selected);
            } else {
                child.setImageResource(R.drawable.gjj_intro_guide_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
