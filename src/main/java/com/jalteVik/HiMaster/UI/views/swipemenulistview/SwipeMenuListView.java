/*
 * setAdapter wraps the caller's adapter in MenuAdapter, whose getView puts each row view in a Row
 * holding that view plus the creator's buttons to its right. dispatchTouchEvent runs each gesture.
 * On down it picks the Row under the finger and closes any other open one. On move, once the
 * motion is mostly horizontal and past the slop, it cancels the list's own handling and scrolls
 * the row. On release it snaps the row open or shut. openRow is shared among the gesture code, the
 * recycled rows in getView and the buttons' click handlers.
 */
package com.jalteVik.HiMaster.UI.views.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left to reveal the buttons the SwipeMenuCreator put in the menu. A row
 * left more than half open stays open until another row is touched or a button is tapped.
 */
public class SwipeMenuListView extends ListView {

    /**
     * position is the row's adapter position, menu that row's menu, and index the button's place
     * in menu order.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Null when the down missed every row or landed on a view that is not a Row, such as a header.
     */
    private Row touchRow;
    /**
     * At most one row is held open at a time.
     */
    private Row openRow;
    /**
     * Set once a gesture is claimed as horizontal; cleared on each down and on release.
     */
    private boolean swiping;
    private float downX;
    private float downY;
    /**
     * The row's offset at down, so dragging an open row continues from its open position.
     */
    private int startScroll;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // null passes through unwrapped so the list can be cleared.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // With no row under the finger, pointToPosition gives -1; getChildAt then returns
                // null for the out-of-range index.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchRow = child instanceof Row ? (Row) child : null;
                // Touching the open row itself keeps it open, so it can be dragged shut or a
                // button tapped.
                if (openRow != null && openRow != touchRow) {
                    openRow.scrollTo(0, 0);
                    openRow = null;
                }
                startScroll = touchRow == null ? 0 : touchRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Requires a row with a measured menu, horizontal travel past the slop, and more
                // horizontal than vertical travel.
                if (!swiping && touchRow != null && touchRow.menuWidth() > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The list stops treating this gesture as a press or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The cancel ends any press highlight or scroll the list had started for this
                    // gesture.
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (getParent() != null) {
                        // Stops a parent such as a pager or refresh layout from taking the gesture
                        // over.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (swiping) {
                    // Offset = startScroll - dx, kept in [0, menuWidth]. Example: 200px menu,
                    // closed row, finger 150px left: dx=-150, so the offset is 150.
                    touchRow.scrollTo(Math.max(0, Math.min(touchRow.menuWidth(), (int) (startScroll - dx))), 0);
                    // The list gets no move events while the row is being swiped.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Half-width threshold, e.g. with a 200px menu a release at 120 opens fully,
                    // at 90 closes.
                    boolean open = touchRow.getScrollX() > touchRow.menuWidth() / 2;
                    touchRow.scrollTo(open ? touchRow.menuWidth() : 0, 0);
                    openRow = open ? touchRow : null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A list row: the adapter's view with the menu laid out to its right, out of sight until swiped. */
    private class Row extends ViewGroup {
        /**
         * Handed back to the caller's adapter as its convertView so the caller can reuse it.
         */
        final View content;
        /**
         * Filled once per Row, so the creator runs for each new Row, not on each getView.
         */
        final SwipeMenu menu = new SwipeMenu();
        final LinearLayout menuView;
        int position;

        Row(Context context, View content) {
            super(context);
            this.content = content;
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(context);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    // The int is taken as sp by TextView.setTextSize.
                    button.setTextSize(item.getTitleSize());
                }
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes this row before the listener runs.
                        scrollTo(0, 0);
                        if (openRow == Row.this) {
                            openRow = null;
                        }
                        if (menuItemClickListener != null) {
                            // Reads the field at click time; getView updates it, so a recycled row
                            // reports its current position.
                            menuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(menuView);
            // AbsListView params are needed for a view to be a list row.
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }

        int menuWidth() {
            // Zero until the row is first measured; no swipe starts before then.
            return menuView.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // Content takes the full row width, and either its fixed layout height or its natural
            // height.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), lp != null && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            // Buttons keep their natural width and get exactly the row's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, b - t);
            // The menu sits just past the right edge, in sight only while scrollX is above zero.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), b - t);
        }
    }

    /** Hands the caller's rows out wrapped in Rows; everything else goes straight to the caller's adapter. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a Row is reused; the caller is offered the content inside it.
            Row row = convertView instanceof Row ? (Row) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            // A new Row is built when the caller returns a different view from the one offered,
            // e.g. after inflating a fresh one.
            if (row == null || row.content != content) {
                row = new Row(getContext(), content);
            }
            row.position = position;
            // The row may now show another position, so it is shut and stops being the open row.
            row.scrollTo(0, 0);
            if (openRow == row) {
                openRow = null;
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the caller's adapter, so its change notices reach the list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // The caller's view types pass through, so a recycled Row holds content of the
            // matching type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
