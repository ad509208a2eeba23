/*
 * Draws the list, then on top of it the header of the section the first visible row belongs to,
 * while that section's own header row is off screen. The pinned view comes from the adapter's
 * getSectionHeaderView, is reused as its convertView, and is laid out at the top with each draw.
 * dispatchDraw stores it in pinned, and touch handling then tests presses against its height. A
 * press on it is kept from the list, and on release it goes to the clickable child under the
 * finger.
 */
package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a SectionedBaseAdapter: once a section's header row has scrolled off the top, the
 * header stays drawn at the top of the list, and taps on it reach its buttons.
 */
public class PinnedHeaderListView extends ListView {
    /**
     * Null when the adapter is not sectioned, which turns pinning off.
     */
    private SectionedBaseAdapter sectionedAdapter;
    /**
     * Header drawn last, handed back to the adapter for reuse, and hit-tested by touches.
     */
    private View pinned;
    private boolean touchingPinned;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Recomputed after the rows are drawn, so the header covers them and follows scrolling.
        pinned = findPinned();
        if (pinned != null) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams lp = pinned.getLayoutParams();
            // A fixed height in the header's layout params is kept; otherwise the header takes its
            // natural height.
            int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinned.measure(widthSpec, heightSpec);
            // Laid out at 0,0 and shifted by the left padding only, so it sits at the very top of
            // the list.
            pinned.layout(0, 0, pinned.getMeasuredWidth(), pinned.getMeasuredHeight());
            canvas.save();
            canvas.translate(getPaddingLeft(), 0);
            pinned.draw(canvas);
            canvas.restore();
        }
    }

    /** The header to pin, or null while the current section's own header row is on screen. */
    private View findPinned() {
        // Adapter positions do not count the list's header views. While those are on top, the
        // position is negative and nothing is pinned.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (sectionedAdapter == null || position < 0 || position >= sectionedAdapter.getCount()
                || sectionedAdapter.isSectionHeader(position)) {
            return null;
        }
        // Passing the previous pinned view lets the adapter refill it instead of inflating a new
        // one.
        View header = sectionedAdapter.getSectionHeaderView(sectionedAdapter.getSectionForPosition(position), pinned, this);
        // An adapter may hand back the very view that is still a row of this list.
        return header.getParent() == null ? header : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture, on the press, against the header as last drawn.
            touchingPinned = pinned != null && ev.getY() < pinned.getHeight();
        }
        if (!touchingPinned) {
            return super.dispatchTouchEvent(ev);
        }
        // A gesture that starts on the header is consumed whole, so the list does not scroll from
        // it. A click fires only on release.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // The header was drawn shifted by the left padding, so the touch is shifted back to
            // match.
            View target = clickableAt(pinned, ev.getX() - getPaddingLeft(), ev.getY());
            if (target != null) {
                target.performClick();
            }
        }
        return true;
    }

    private static View clickableAt(View view, float x, float y) {
        if (view.getVisibility() != VISIBLE || x < view.getLeft() || x >= view.getRight()
                || y < view.getTop() || y >= view.getBottom()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, because the one drawn last lies on top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                // Converts the point into the child's coordinates, counting the parent's scroll.
                View hit = clickableAt(group.getChildAt(i), x - view.getLeft() + view.getScrollX(), y - view.getTop() + view.getScrollY());
                if (hit != null) {
                    return hit;
                }
            }
        }
        // The deepest clickable, enabled view wins. The view itself is the answer only when no
        // child takes the point.
        return view.isClickable() && view.isEnabled() ? view : null;
    }
}
