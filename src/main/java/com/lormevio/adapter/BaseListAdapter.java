/*
 * Base for list adapters that keep their items of one type in an internal list. Subclasses supply
 * getView and read data through getItems, while updateItems replaces or appends items and notifies
 * the list.
 */
package com.lormevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    private ArrayList<T> items = new ArrayList<>();
    private LayoutInflater inflater;

    public BaseListAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Null input leaves the contents unchanged and sends no notification. With append false the
     * list is cleared first, so an empty list empties the adapter.
     */
    public void updateItems(List<T> items, boolean append) {
        if (items != null) {
            if (!append) {
                this.items.clear();
            }
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is simply the position.
        return position;
    }

    /**
     * This returns the live list, so a caller's edits change what the adapter shows without a
     * notify.
     */
    public ArrayList<T> getItems() {
        return this.items;
    }

    public Context getContext() {
        return inflater == null ? null : inflater.getContext();
    }
}
