// Replacement for the pull-to-refresh fork's base.PinnedSectionListView (the served library lacks
// it): a ListView that keeps the header row of the section in view pinned at its top; the next
// header pushes it up as it arrives.
package com.handmark.pulltorefresh.library.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

    /** Adapter whose rows of the pinned view types are section headers. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    private int pinnedPosition = -1;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            pinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedPosition = -1;
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(observer);
        }
        pinnedPosition = -1;
        super.setAdapter(adapter);
        if (adapter != null) {
            getAdapter().registerDataSetObserver(observer);
        }
    }

    private boolean isPinned(int position) {
        ListAdapter adapter = getAdapter();
        ListAdapter inner = adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        int type = adapter.getItemViewType(position);
        return type >= 0 && inner instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) inner).isItemViewTypePinned(type);
    }

    /** A fresh view of the header row, drawn over the top of the list. */
    protected View pinnedViewFor(int position) {
        return getAdapter().getView(position, null, this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        if (getAdapter() == null || getChildCount() == 0 || first >= getAdapter().getCount()) {
            return;
        }
        int section = first;
        while (section >= 0 && !isPinned(section)) {
            section--;
        }
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        if (section != pinnedPosition) {
            pinnedView = pinnedViewFor(section);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (first + i < getAdapter().getCount() && isPinned(first + i)) {
                offset = Math.min(0, getChildAt(i).getTop() - getPaddingTop() - pinnedView.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        // The pinned header is only drawn over the list and is never a child view, so a tap on it
        // reaches the row beneath; the PinnedSectionListView this imitates forwards such touches
        // to its pinned view and can draw a shadow under it.
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
