/*
 * Draws borders on top of a TextView after its normal text drawing: a top edge (on by default), an
 * optional bottom edge that can start at an inset from the left, and an optional left or right
 * vertical edge. setParams and setPaddingLeft store the choices that onDraw reads, and only
 * setParams asks for a redraw.
 */
package com.lormevio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.TextView;

public class BorderTextVeiw extends TextView {


    private boolean showBottomBorder;

    public enum BorderSide {
        left, right
    }

    private BorderSide borderSide;
    private int leftInset;
    private boolean showTopBorder = true;
    /**
     * Anti-aliased paint with otherwise default settings, shared by every border line.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BorderTextVeiw(Context context) {
        super(context);

    }

    public BorderTextVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BorderTextVeiw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParams(boolean showBottomBorder, BorderSide borderSide) {
        this.showBottomBorder = showBottomBorder;
        this.borderSide = borderSide;
        invalidate();
    }

    /**
     * leftInset moves only the start of the bottom border, so 16 on a 200 px wide view draws it
     * from x=16 to x=200; the text padding stays as it was.
     */
    public void setPaddingLeft(int left, boolean showTopBorder) {
        this.leftInset = left;
        this.showTopBorder = showTopBorder;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        Point end = null, start = null;
        if (showTopBorder) {
            start = new Point(0, 0);
            end = new Point(getWidth(), 0);
            canvas.drawLine(start.x, start.y, end.x, end.y, paint);
        }
        if (showBottomBorder) {
            start = new Point(0, getHeight());
            end = new Point(getWidth(), getHeight());
            canvas.drawLine(start.x + leftInset, start.y, end.x, end.y, paint);
        }
        // A null side, which it is until setParams is called, draws no vertical edge; start and
        // end are set again here so the points from the horizontal borders are not reused.
        if (borderSide != null) {
            switch (borderSide) {
                case left:
                    start = new Point(0, getHeight());
                    end = new Point(0, 0);
                    break;
                case right:
                    start = new Point(getWidth(), getHeight());
                    end = new Point(getWidth(), 0);
                    break;
            }
            if (start != null) {
                canvas.drawLine(start.x, start.y, end.x, end.y, paint);
            }
        }

    }
}
