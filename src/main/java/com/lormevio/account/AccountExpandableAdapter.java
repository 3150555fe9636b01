/*
 * Feeds an expandable list with account records grouped under string headings. It keeps an ordered
 * map from heading to records, plus a list of the map's keys so a group position can be turned
 * into a heading by index. setGroups replaces the map contents, rebuilds the key list and only
 * then notifies observers, because every count and view lookup goes through that key list. Group
 * rows show the heading with an up or down arrow; child rows show a record's shortened pay date,
 * its description and its amount. Both row kinds reuse inflated views through holder objects
 * stored in the view tag.
 */
package com.lormevio.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.model.AccountRecord;
import com.lormevio.util.AppUtils;
import com.lormevio.fundhz.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class AccountExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Mirrors the map's key order: group position i is groupKeys.get(i). It goes stale whenever
     * groups changes without a call to refreshGroupKeys.
     */
    private List<String> groupKeys = new ArrayList<>();
    /**
     * A LinkedHashMap keeps insertion order, so groups appear in the order the caller's map
     * iterated them when setGroups copied it.
     */
    private LinkedHashMap<String, ArrayList<AccountRecord>> groups = new LinkedHashMap<String, ArrayList<AccountRecord>>();
    private Context context;

    public AccountExpandableAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(LinkedHashMap<String, ArrayList<AccountRecord>> groupData) {
        // putAll copies the entries, not the lists inside them, so the record lists stay shared
        // with the caller; later edits to those lists show up without a notify.
        groups.clear();
        groups.putAll(groupData);
        refreshGroupKeys();
        notifyDataSetChanged();
        // This runs only when at least one group exists, so position 0 is valid here.
        if (getGroupCount() > 0) {
            onGroupExpanded(0);
        }
    }

    /**
     * Rebuilds the position-to-heading index from scratch in the map's iteration order; it must
     * run after any change to groups.
     */
    public void refreshGroupKeys() {
        groupKeys.clear();
        Set<String> keys = groups.keySet();
        for (String key : keys) {
            groupKeys.add(key);
        }
    }

    @Override
    public int getGroupCount() {
        return groupKeys.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An out-of-range position reports zero children instead of throwing, and so does a
        // heading mapped to a null list.
        if (groupKeys.size() <= groupPosition) {
            return 0;
        }
        ArrayList<AccountRecord> items = groups.get(groupKeys.get(groupPosition));
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike getChildrenCount, there is no range check here, so a stale position throws
        // IndexOutOfBoundsException.
        return groupKeys.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupKeys.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are just positions; because hasStableIds returns false, the list does not rely on
        // them staying the same across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // The first bind inflates the title layout and caches its two views in a holder set as the
        // tag; recycled views get the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gjj_accout_data_title, parent, false);
            viewHolder = new GroupViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.gjj_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        String title =  groupKeys.get(groupPosition);
        viewHolder.titleView.setText(title);

        // The arrow is set on every bind because a recycled row may still show the other image.
        if (isExpanded) {
            viewHolder.arrowView.setImageResource(R.drawable.gjj_arrow_up);
        } else {
            viewHolder.arrowView.setImageResource(R.drawable.gjj_arrow_down);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ArrayList<AccountRecord> childData = groups.get(groupKeys.get(groupPosition));
        ChildViewHolder viewHolder;
        if (convertView == null) {
            // Unlike group rows, child rows are inflated without a parent view.
            convertView = LayoutInflater.from(context).inflate(R.layout.gjj_account_data_item, null);
            viewHolder = new ChildViewHolder();
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.item_time);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            viewHolder.moneyView = (TextView) convertView.findViewById(R.id.item_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        AccountRecord record = childData.get(childPosition);
        // The input pattern is chosen by content: a pay date containing 年 is passed with pattern
        // yyyy年MM月dd日, and any other value with compact yyyyMMdd; both ask for MM月dd日 as output.
        if (record.getPayDate().contains("年")) {
            viewHolder.timeView.setText(AppUtils.reformatDate("yyyy年MM月dd日", "MM月dd日", record.getPayDate()));
        } else {
            viewHolder.timeView.setText(AppUtils.reformatDate("yyyyMMdd", "MM月dd日", record.getPayDate()));
        }
        viewHolder.titleView.setText(record.getDesc());
        // 元 is appended only when it is missing, so "120.00" shows as "120.00元" and "120.00元" is
        // left as it is.
        if (record.getAmount().contains("元")) {
            viewHolder.moneyView.setText(record.getAmount());
        } else {
            viewHolder.moneyView.setText(record.getAmount() + "元");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Record rows are not selectable, so taps on them are not reported as child clicks.
        return false;
    }

    /**
     * Holders are inner classes tied to this adapter; a holder exists only for the lifetime of its
     * row view.
     */
    private class GroupViewHolder {
        TextView titleView;
        ImageView arrowView;
    }

    private class ChildViewHolder {
        TextView timeView;
        TextView titleView;
        TextView moneyView;
    }
}
