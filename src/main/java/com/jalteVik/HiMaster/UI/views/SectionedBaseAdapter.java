/*
 * Flattens the sections into one list in which each section takes one header row plus its items.
 * Every BaseAdapter call maps a flat position to a section and an index, where -1 means the
 * header. It then calls the per-section methods. The mapping walks the sections from the start on
 * each call, so it works only while the counts stay the same between calls.
 */
package com.jalteVik.HiMaster.UI.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter made of sections: each section is a header row followed by its items. Subclasses
 * answer per section; this class maps list positions onto them.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    /**
     * View types must lie in 0..getViewTypeCount()-1 for ListView recycling.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // The +1 is the header row. Sections of 2 and 0 items give 4 rows: header 0, two
            // items, then header 1.
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int index = getPositionInSectionForPosition(position);
        // Header rows have no item, so they give null and id 0.
        return index < 0 ? null : getItem(getSectionForPosition(position), index);
    }

    @Override
    public final long getItemId(int position) {
        int index = getPositionInSectionForPosition(position);
        return index < 0 ? 0 : getItemId(getSectionForPosition(position), index);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int index = getPositionInSectionForPosition(position);
        return index < 0 ? getSectionHeaderView(section, convertView, parent)
                : getItemView(section, index, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) < 0;
    }

    public int getSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                return section;
            }
            start = end;
        }
        // Positions past the end fall into the last section.
        return getSectionCount() - 1;
    }

    /** Index of the item inside its section, or -1 for the section's header row. */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                // The first row of a section gives -1, its header. In the example, position 2
                // gives index 1 of section 0, and position 3 gives -1, the header of section 1.
                return position - start - 1;
            }
            start = end;
        }
        // Past the end also counts as a header row.
        return -1;
    }
}
