/*
 * A SmoothProgressBar that, once shown, stays visible for at least 500 ms before hiding. It does
 * this with a posted Runnable and flags shared by show(), hide() and the window attach callbacks;
 * mStartTime is -1 whenever the bar is not counted as shown.
 */
package com.lormevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class ContentLoadingSmoothProgressBar extends SmoothProgressBar {
	long mStartTime = -1;

	boolean mDismissed = false;

	boolean mPostedHide = false;

	boolean mPostedShow = false;

	/**
	 * Posted by hide(); it resets the start time so that a later hide() takes effect at once.
	 */
	private final Runnable mDelayedHide = new Runnable() {

		@Override
		public void run() {
			mPostedHide = false;
			mStartTime = -1;
			setVisibility(View.GONE);
		}
	};

	private final Runnable mDelayedShow = new Runnable() {

		@Override
		public void run() {
			mPostedShow = false;
			if (!mDismissed) {
				mStartTime = System.currentTimeMillis();
				setVisibility(View.VISIBLE);
			}
		}
	};

	public ContentLoadingSmoothProgressBar(Context context) {
		this(context, null);
	}

	public ContentLoadingSmoothProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Pending show or hide runnables are dropped on both attach and detach, so the visibility
		// stays as it was last set.
		removeDelayedCallbacks();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeDelayedCallbacks();
	}

	private void removeDelayedCallbacks() {
		removeCallbacks(mDelayedHide);
		removeCallbacks(mDelayedShow);
	}

	/**
	 * Shows the bar now and counts it as shown, so a following hide() keeps it up for 500 ms.
	 */
	public void show() {
		mDismissed = false;
		removeCallbacks(mDelayedHide);
		mPostedHide = false;
		mDelayedShow.run();
	}

	public void hide() {
		mDismissed = true;
		removeCallbacks(mDelayedShow);
		long diff = System.currentTimeMillis() - mStartTime;
		// Example: shown at t=1000 and hidden at t=1200 gives diff 200, so the hide is posted 300
		// ms later; a second hide() in that window posts nothing more.
		if (diff >= 500L || mStartTime == -1) {
			setVisibility(View.GONE);
		} else {
			// keep the bar visible for at least 500 ms before hiding it
			if (!mPostedHide) {
				postDelayed(mDelayedHide, 500L - diff);
				mPostedHide = true;
			}
		}
	}
}
