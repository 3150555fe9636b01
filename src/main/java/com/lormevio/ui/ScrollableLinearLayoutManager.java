/*
 * Adds no behaviour to LinearLayoutManager: the only constructor passes the context straight
 * through, which gives a vertical, non-reversed layout.
 */
package com.lormevio.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists inside a scrolling page.
 */
public class ScrollableLinearLayoutManager extends LinearLayoutManager {

    public ScrollableLinearLayoutManager(Context context) {
        super(context);
    }
}
