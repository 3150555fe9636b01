/*
 * Checks the first-run intro. The launcher intent must target IntroActivity, the pager must have
 * three pages with one dot each, and the start button must appear only on the last page. Tapping
 * start stores a flag, starts the home screen and finishes. A second launch then finishes at once
 * and forwards to home without showing the pages.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;


import com.lormevio.TestSupport;
import com.lormevio.fundhz.R;
import com.lormevio.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private ActivityController<IntroActivity> launch() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Resolves the launcher intent from the manifest, so each launch also proves that
        // IntroActivity is the app's entry point.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(IntroActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(IntroActivity.class, launcher).setup();
    }

    @Test
    public void firstRunShowsThreePagesThenStartOpensHomeAndIsRemembered() {
        TestSupport.backend();
        IntroActivity activity = launch().get();
        ViewPager pager = activity.findViewById(R.id.gallery);
        LinearLayout dots = activity.findViewById(R.id.bottom_dot);
        View start = activity.findViewById(R.id.intro_begin);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // Either INVISIBLE or GONE passes, since only "not shown" is required on the first pages.
        assertTrue(start.getVisibility() != View.VISIBLE);

        pager.setCurrentItem(1);
        assertTrue(start.getVisibility() != View.VISIBLE);
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        // The flag is saved as "1" under this key, and the second launch below relies on it.
        assertEquals("1", AppUtils.getString(activity, "INTRO_VERSION_01"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, FundMainActivity.class), next.getComponent());
        assertTrue(activity.isFinishing());

        // The saved strings last across activity instances within one test, so this new instance
        // sees the flag and skips the intro.
        IntroActivity again = launch().get();
        assertTrue(again.isFinishing());
        assertEquals(FundMainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
