// Replacement for bulletnoid's StaggeredGridView (no registry serves it): a vertically scrolling
// grid of an adapter's views in two columns, each new item going to the shorter column; it asks
// its load-more listener for more once the bottom is reached.
package com.bulletnoid.android.widget.StaggeredGridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class StaggeredGridView extends ScrollView {

    public interface OnLoadmoreListener {
        void onLoadmore();
    }

    private static final int COLUMNS = 2;

    private final LinearLayout[] columns = new LinearLayout[COLUMNS];
    private final List<View> itemViews = new ArrayList<View>();
    private ListAdapter adapter;
    private OnLoadmoreListener loadmoreListener;
    private boolean loadmoreAsked;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < COLUMNS; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            row.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    /** Lays every item out again, handing each position the view it had before for reuse. */
    private void fill() {
        // Builds and adds a view for every item at once; the library's grid builds only the
        // visible ones and recycles the rest.
        int[] heights = new int[COLUMNS];
        int columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        for (LinearLayout column : columns) {
            column.removeAllViews();
        }
        List<View> old = new ArrayList<View>(itemViews);
        itemViews.clear();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            int target = 0;
            for (int c = 1; c < COLUMNS; c++) {
                if (heights[c] < heights[target]) {
                    target = c;
                }
            }
            View view = adapter.getView(i, i < old.size() ? old.get(i) : null, columns[target]);
            if (columnWidth > 0) {
                view.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heights[target] += view.getMeasuredHeight();
            } else {
                heights[target]++;
            }
            columns[target].addView(view);
            itemViews.add(view);
        }
        loadmoreAsked = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int range = getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom());
        boolean atBottom = t >= range;
        if (!atBottom) {
            loadmoreAsked = false;
        } else if (t > oldt && !loadmoreAsked && loadmoreListener != null) {
            loadmoreAsked = true;
            loadmoreListener.onLoadmore();
        }
    }
}
