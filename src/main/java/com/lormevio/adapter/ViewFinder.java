/*
 * Finds child views by ID and caches them in a SparseArray kept as the parent view's tag, so each
 * ID costs one findViewById per row. It claims the tag, so a view passed here cannot use setTag
 * for anything else.
 */
package com.lormevio.adapter;

import android.util.SparseArray;
import android.view.View;

public final class ViewFinder {
    public static <T extends View> T findView(View v, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) v.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            v.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = v.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
