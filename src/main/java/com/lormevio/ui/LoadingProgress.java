/*
 * A plain View whose background is an animatable circular progress drawable, with the animation
 * tied to visibility and to window attachment. It runs while the view is visible and attached, and
 * stops when the view is hidden or detached. setBackgroundDrawable keeps the animation field
 * pointing at a new Animatable background, so these lifecycle overrides act on the drawable that
 * is shown.
 */
package com.lormevio.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.view.View;

public class LoadingProgress extends View {

    private Animatable animation;

    public LoadingProgress(Context context) {
        super(context);
        init(context, null);
    }

    public LoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoadingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        // The animation is started or stopped before the visibility changes; with no tracked
        // animation, only the visibility changes.
        if (animation != null) {
            if (visibility == View.VISIBLE) {
                animation.start();
            } else {
                animation.stop();
            }
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animation that detaching stopped, but only if the view is still visible.
        if (getVisibility() == View.VISIBLE && animation != null) {
            animation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animation != null) {
            animation.stop();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // The circular progress drawable becomes the background. If it is Animatable, it also becomes the tracked animation.
        Drawable progressDrawable = new CircularProgressDrawable(context);

        setBackgroundDrawable(progressDrawable);

    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Setting the same drawable again is ignored. A different Animatable stops the old
        // animation, then replaces it and starts itself; a non-animatable drawable clears the
        // field; null leaves the field unchanged.
        if(animation!=background) {
            if (background != null) {
                if (animation != null) {
                    animation.stop();
                }
                if (background instanceof Animatable) {
                    animation = (Animatable) background;
                    animation.start();
                } else {
                    animation = null;
                }
            }
            super.setBackgroundDrawable(background);
        }
    }
}
