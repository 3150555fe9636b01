/*
 * The state lives only in the on field. setStatus and performClick both change it and request a
 * redraw, and onDraw reads it to pick the track colour and the knob side. onMeasure gives the
 * size, and padding shrinks the drawn area inside it.
 */
package com.lormevio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two-state switch drawn as plain shapes: a rounded track, green when on and grey when off, with
 * a white knob at the right when on and at the left when off. A tap flips it and notifies the
 * listener; setStatus does not.
 */
public class SlideSwitch extends View {
    private static final int STATUS_ON = 1;
    private static final int STATUS_OFF = 0;

    /**
     * Parsed once when the class loads, not on every draw.
     */
    private static final int COLOR_ON = Color.parseColor("#4CB050");
    private static final int COLOR_OFF = Color.parseColor("#C8C8C8");
    private static final int COLOR_KNOB = Color.WHITE;

    private boolean on = false;
    private OnSlideChangeListener listener;
    /**
     * Reused on every draw, so onDraw allocates nothing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlideSwitch(Context context) {
        super(context);
        init();
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clickable so that taps reach performClick, which does the toggling.
        setClickable(true);
    }

    /**
     * Sets the state without notifying the listener.
     */
    public void setStatus(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnSwitchChangedListener(OnSlideChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The state flips before the listener call, so the status passed is the new one: a tap on an
     * off switch reports 1. super.performClick then runs any OnClickListener and returns whether
     * one was called.
     */
    @Override
    public boolean performClick() {
        // 点击切换状态并通知监听者
        on = !on;
        invalidate();
        if (listener != null) {
            listener.onSwitchChanged(this, on ? STATUS_ON : STATUS_OFF);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact size the switch is 50dp x 30dp.
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default unless the spec limits it: at density 2.0 the default
        // width is (int)(100 + 0.5) = 100 px, capped by an AT_MOST spec and replaced by an EXACTLY
        // one.
        int width = resolveSize((int) (50 * density + 0.5f), widthMeasureSpec);
        int height = resolveSize((int) (30 * density + 0.5f), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Nothing is drawn when the padding leaves no width or height.
        if (right <= left || height <= 0) {
            return;
        }
        // The track is a pill: a corner radius of half the content height rounds both ends fully.
        float radius = height / 2;

        // 轨道
        paint.setColor(on ? COLOR_ON : COLOR_OFF);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // 滑块
        float inset = height / 10;
        // The knob sits a tenth of the height inside the track: for a 60 px tall track, radius is
        // 30, inset 6 and knob radius 24, with its centre 30 px from the right end when on or the
        // left end when off.
        float knobRadius = radius - inset;
        float centerX = on ? right - radius : left + radius;
        paint.setColor(COLOR_KNOB);
        canvas.drawCircle(centerX, top + radius, knobRadius, paint);
    }

    public interface OnSlideChangeListener {
        /**
         * @param status 1 on, 0 off
         */
        void onSwitchChanged(SlideSwitch slideSwitch, int status);
    }
}
