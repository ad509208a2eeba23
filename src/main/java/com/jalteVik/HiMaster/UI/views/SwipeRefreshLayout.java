/*
 * Adds load-more on top of the support pull-to-refresh layout by finding the first ListView among
 * its descendants and watching it. Two paths call load(): the scroll watcher, registered only
 * while attached, fires when the list newly reaches its last row after leaving the top, and
 * dispatchTouchEvent fires on a release that moved upward past the touch slop while the last row
 * shows. load() sets the loading flag, adds the footer and calls the listener. Both paths stay
 * quiet while loading or refreshing, so the host must call setLoading(false) before another load
 * can start.
 */
package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull down to refresh (the support SwipeRefreshLayout) plus load-more: onLoad fires when the
 * hosted ListView reaches its last item, by scrolling there or by pulling up at the end.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    /**
     * Called after the footer is added; the implementer ends the load with setLoading(false),
     * since the loading flag blocks both triggers until then.
     */
    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * Minimum upward finger travel, in pixels, for a release to count as a pull-up.
     */
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    /**
     * Filled by findList on the first lookup that finds a list, then reused without searching
     * again.
     */
    private ListView listView;
    private TextView footer;
    private boolean loading;
    /**
     * Tracks whether the footer is really in the list, apart from the loading flag, because
     * setLoading can run before any list is found.
     */
    private boolean footerShown;
    /**
     * Edge detector for the scroll path: true while the list sits at its end.
     */
    private boolean wasAtEnd;
    private float downY;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (findList() == null || loading || isRefreshing()) {
                return;
            }
            // Only the step onto the end counts, so a page that brings nothing new does not
            // ask again by itself.
            boolean atEnd = lastItemShown() && movedFromTop();
            // Example: the list scrolls onto its last row, so atEnd is true and wasAtEnd false,
            // and it loads; later scroll events at the end do nothing.
            if (atEnd && !wasAtEnd) {
                load();
            }
            // Also stored when false, so leaving the end and coming back loads again.
            wasAtEnd = atEnd;
        }
    };

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setColorSchemeColors(0xFFFFA000);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Kept so startRefresh can call it itself, because setRefreshing alone does not call the
        // listener.
        refreshListener = listener;
        super.setOnRefreshListener(listener);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    /** Shows the refresh indicator and asks the listener for fresh data, as a pull would. */
    public void startRefresh() {
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** While loading, a "加载中" row sits at the end of the list. */
    public void setLoading(boolean loading) {
        // Stored before the list check, so the triggers are blocked even before a list is found.
        this.loading = loading;
        // Equal states mean there is nothing to change, so repeated calls do not add the footer
        // twice.
        if (findList() == null || loading == footerShown) {
            return;
        }
        if (loading) {
            if (footer == null) {
                footer = new TextView(getContext());
                footer.setText("加载中...");
                footer.setTextColor(0xFF888888);
                footer.setGravity(Gravity.CENTER);
                // 12dp in pixels, e.g. 24 at density 2.
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                footer.setPadding(0, pad, 0, pad);
            }
            // Passing false for isSelectable keeps the footer row from being selected or clicked.
            listView.addFooterView(footer, null, false);
        } else {
            listView.removeFooterView(footer);
        }
        footerShown = loading;
    }

    @Override
    public boolean canChildScrollUp() {
        // With a list, a pull starts a refresh only when the list cannot scroll further toward its
        // top.
        return findList() != null ? listView.canScrollVertically(-1) : super.canChildScrollUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Seen before any child handles it, so gestures the ListView consumes are still observed.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Pulling up at the end of a list that can't scroll further also loads more.
            if (downY - ev.getY() > touchSlop && findList() != null && lastItemShown()
                    && !loading && !isRefreshing()) {
                // Example: down at y=800, up at y=700, slop 24: 100 > 24 with the last row shown,
                // so it loads.
                load();
            }
        }
        // Every event still goes to super, so refresh and list handling are unchanged.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens to every scroll change in the window's view tree, not just the list's.
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    private void load() {
        // With no listener or a disabled layout, the loading flag stays false.
        if (loadListener == null || !isEnabled()) {
            return;
        }
        // Stops the scroll watcher from loading again for the same arrival at the end, e.g. right
        // after a pull-up.
        wasAtEnd = true;
        // Footer first: a listener that finishes at once and calls setLoading(false) then removes
        // it; in the other order it would stay.
        setLoading(true);
        loadListener.onLoad();
    }

    private boolean lastItemShown() {
        // ListView's count includes header and footer rows, so while loading the last row is the
        // footer.
        int count = listView.getCount();
        // An empty list is never at its end.
        return count > 0 && listView.getLastVisiblePosition() == count - 1;
    }

    private boolean movedFromTop() {
        // A short list whose rows all fit shows its last row without scrolling; this check keeps
        // the scroll path from loading for it, and the pull-up path covers that case.
        return listView.getFirstVisiblePosition() > 0
                || (listView.getChildCount() > 0 && listView.getChildAt(0).getTop() < listView.getPaddingTop());
    }

    private ListView findList() {
        if (listView == null) {
            listView = findListIn(this);
        }
        return listView;
    }

    private static ListView findListIn(ViewGroup group) {
        // Depth-first in child order; the first ListView found wins.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListIn((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        // With no list, canChildScrollUp falls back to super and neither load trigger fires.
        return null;
    }
}
