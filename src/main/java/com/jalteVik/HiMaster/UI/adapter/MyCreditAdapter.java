/*
 * Feeds an ExpandableListView from two structures the caller owns. parentItem lists the month
 * headers in display order, and childItemMap maps each header string to that month's entries.
 * Group views show the header text, and child views show one MyCreditBean.Credit with a signed,
 * colored amount. notifyDataSetChanged is overridden to expand every group again after each data
 * change, using the list view passed to the constructor.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.models.bean.MyCreditBean;

import java.util.List;
import java.util.Map;

/**
 * M point history grouped by month: a month header, then one row per entry with what it was for,
 * its date and the points gained (+) or spent (-). Every month is kept open.
 */
public class MyCreditAdapter extends BaseExpandableListAdapter {

    /**
     * Keyed by the exact strings in parentItem. Every header must have a list here, because child
     * counts and child lookups both call methods on the result of this map lookup.
     */
    private Map<String, List<MyCreditBean.Credit>> childItemMap;
    private List<String> parentItem;
    /**
     * Held only so notifyDataSetChanged can expand the groups.
     */
    private ExpandableListView listView;
    private LayoutInflater inflater;

    public MyCreditAdapter(Context context, Map<String, List<MyCreditBean.Credit>> childItemMap,
                           List<String> parentItem, ExpandableListView listView) {
        this.childItemMap = childItemMap;
        this.parentItem = parentItem;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void notifyDataSetChanged() {
        // The base notification runs first, then groups 0 to size-1 are expanded. With three
        // months, groups 0, 1 and 2 are opened. Callers must go through this method after changing
        // the data if every group is to stay open.
        super.notifyDataSetChanged();
        for (int i = 0; i < parentItem.size(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public int getGroupCount() {
        return parentItem.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Finds the month's list through its header string. For example, with headers [A, B],
        // group 1 reads childItemMap.get(B).size().
        return childItemMap.get(parentItem.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentItem.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItemMap.get(parentItem.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so two groups share the same ids;
        // hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView credit_month;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.credit_group_item, null);
            credit_month = (TextView) convertView.findViewById(R.id.credit_month);
            convertView.setTag(credit_month);
        } else {
            credit_month = (TextView) convertView.getTag();
        }
        credit_month.setText(parentItem.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.credit_child_item, null);
            holder.credit_instruct = (TextView) convertView.findViewById(R.id.credit_instruct);
            holder.credit_date = (TextView) convertView.findViewById(R.id.credit_date);
            holder.credit_number = (TextView) convertView.findViewById(R.id.credit_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the entry through getChild, which does the same header-then-map lookup as
        // getChildrenCount.
        MyCreditBean.Credit credit = (MyCreditBean.Credit) getChild(groupPosition, childPosition);
        holder.credit_instruct.setText(credit.getInstruct());
        holder.credit_date.setText(credit.getCreditDate());
        // "get" holds the points gained and "put" the points spent; an entry carries one of them.
        if (!"".equals(credit.getGet())) {
            // A non-empty get is shown as a gain: get "20" gives "+20" in the first color. The
            // text color is set in both branches so a recycled row never keeps the other branch's
            // color.
            holder.credit_number.setText("+" + credit.getGet());
            holder.credit_number.setTextColor(Color.parseColor("#FC6621"));
        } else {
            // Otherwise put is shown as spent: put "5" gives "-5".
            holder.credit_number.setText("-" + credit.getPut());
            holder.credit_number.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are for display only and cannot be selected.
        return false;
    }

    private class ViewHolder {
        TextView credit_instruct;
        TextView credit_date;
        TextView credit_number;
    }
}
