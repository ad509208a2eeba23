// Replacement for the pull-to-refresh fork's SwipePullToRefreshListView (the served library lacks
// it): a pull-to-refresh list whose rows slide left under a horizontal swipe to show an action area.
// Row layout: the first child of the row is its content, the last child the action area lying at
// the row's right edge; the list keeps that area hidden until a swipe shows it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.base.PinnedSectionListView;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

import java.util.ArrayList;
import java.util.List;

public class SwipePullToRefreshListView extends PullToRefreshAdapterViewBase<SwipePullToRefreshListView.SwipeListView> {

    public SwipePullToRefreshListView(Context context) {
        super(context);
    }

    public SwipePullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeListView lv = new SwipeListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    public class SwipeListView extends PinnedSectionListView implements EmptyViewMethodAccessor {
        /** The row now swiped open, or null. */
        public View mPreItemView;
        private List<Integer> unSwipeable = new ArrayList<Integer>();
        private final int touchSlop;
        private float downX, downY, startX;
        private View touched;
        private int openPosition;
        private boolean swiping;

        public SwipeListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /** Adapter positions whose rows never swipe (e.g. section headers). */
        public void setUnSwipeablePositionList(List<Integer> positions) {
            unSwipeable = positions;
        }

        /** Slides the row back and hides its action area. */
        public void hiddenRight(View row) {
            if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) {
                return;
            }
            ViewGroup group = (ViewGroup) row;
            group.getChildAt(0).setTranslationX(0);
            group.getChildAt(group.getChildCount() - 1).setVisibility(View.INVISIBLE);
            if (row == mPreItemView) {
                mPreItemView = null;
            }
        }

        private View swipeableRowAt(float x, float y) {
            int position = pointToPosition((int) x, (int) y);
            if (position == INVALID_POSITION || unSwipeable.contains(position - getHeaderViewsCount())) {
                return null;
            }
            View row = getChildAt(position - getFirstVisiblePosition());
            return row instanceof ViewGroup && ((ViewGroup) row).getChildCount() >= 2 ? row : null;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    swiping = false;
                    touched = swipeableRowAt(downX, downY);
                    if (mPreItemView != null && mPreItemView != touched) {
                        hiddenRight(mPreItemView);
                    }
                    startX = touched == null ? 0 : ((ViewGroup) touched).getChildAt(0).getTranslationX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touched == null) {
                        break;
                    }
                    float dx = ev.getX() - downX;
                    if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        swiping = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (swiping) {
                        ViewGroup row = (ViewGroup) touched;
                        View right = row.getChildAt(row.getChildCount() - 1);
                        right.setVisibility(View.VISIBLE);
                        row.getChildAt(0).setTranslationX(Math.max(-right.getWidth(), Math.min(0, startX + dx)));
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (swiping) {
                        swiping = false;
                        ViewGroup row = (ViewGroup) touched;
                        View right = row.getChildAt(row.getChildCount() - 1);
                        if (row.getChildAt(0).getTranslationX() < -right.getWidth() / 2f) {
                            row.getChildAt(0).setTranslationX(-right.getWidth());
                            mPreItemView = row;
                            openPosition = getPositionForView(row);
                        } else {
                            hiddenRight(row);
                        }
                        return true;
                    }
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        protected View pinnedViewFor(int position) {
            View view = super.pinnedViewFor(position);
            hiddenRight(view);
            return view;
        }

        /** Rows recycled for other positions come back closed. */
        @Override
        protected void layoutChildren() {
            super.layoutChildren();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                boolean open = child == mPreItemView && getFirstVisiblePosition() + i == openPosition;
                if (!open && !(swiping && child == touched)) {
                    hiddenRight(child);
                }
            }
        }

        @Override
        public void setEmptyView(View emptyView) {
            SwipePullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
