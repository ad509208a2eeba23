/*
 * Draws a vertical picker from an adapter. It builds a LinearLayout of the current item plus three
 * lines on each side, and draws it shifted by a pixel offset. Drags feed scrollBy, which keeps the
 * offset within half an item by stepping currentItem, rebuilding the lines and telling listeners.
 * After release, computeScroll feeds a Scroller fling through the same scrollBy. When the fling
 * stops, a short scroll brings the offset back to zero. setViewAdapter must run before touches or
 * layout do anything.
 */
package com.jalteVik.HiMaster.widget.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: five lines of its adapter with the current item in the middle band
 * between two lines. Dragging or flinging turns it, and it comes to rest on the item nearest the
 * middle. Changing listeners hear each step of the current item.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	/** Lines built above and below the current one: the visible ones plus one to scroll in. */
	private static final int HALF = VISIBLE_ITEMS / 2 + 1;

	private WheelViewAdapter adapter;
	private int currentItem;
	/** How far, in px, the lines are dragged down from their resting place. */
	private int offset;
	private int itemHeight;
	private LinearLayout itemsLayout;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastY;
	private int lastScrollerY;
	private final Paint linePaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		// A new adapter starts at its first item, at rest.
		currentItem = 0;
		offset = 0;
		rebuild();
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void setCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		rebuild();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private void rebuild() {
		itemsLayout = new LinearLayout(getContext());
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		// Seven lines, from current−3 to current+3. Indices outside the adapter get blank lines,
		// so the first and last items can still sit in the middle band; with current 0, indices
		// −3..−1 are blank.
		for (int i = currentItem - HALF; i <= currentItem + HALF; i++) {
			itemsLayout.addView(i >= 0 && i < adapter.getItemsCount()
					? adapter.getItem(i, null, itemsLayout) : adapter.getEmptyItem(null, itemsLayout));
		}
		// Before the first layout getWidth() is 0, so layoutItems measures the lines at their
		// natural width.
		layoutItems(getWidth());
	}

	private void layoutItems(int width) {
		itemsLayout.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		// Assumes all lines are equally tall: seven lines measuring 280 px give 40 px each.
		itemHeight = itemsLayout.getMeasuredHeight() / itemsLayout.getChildCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemsLayout == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// The widest line sets the wanted width, and the wanted height is five lines (5 × 40 = 200
		// px).
		layoutItems(0);
		setMeasuredDimension(resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (itemsLayout != null) {
			layoutItems(right - left);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (itemsLayout == null) {
			return;
		}
		int center = getHeight() / 2;
		canvas.save();
		canvas.translate(0, center - HALF * itemHeight - itemHeight / 2 + offset);
		itemsLayout.draw(canvas);
		canvas.restore();
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without an adapter there are no lines to move, so the touch is not taken.
		if (adapter == null) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = ev.getY();
			// Stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (ev.getY() - lastY));
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			lastScrollerY = 0;
			// The fling starts at 0 so that computeScroll can pass scrollBy each change of
			// getCurrY since lastScrollerY. The velocity is in px per second, and the wide bounds
			// leave stopping to scrollBy's end checks.
			scroller.fling(0, 0, 0, (int) velocityTracker.getYVelocity(), 0, 0, -1000000, 1000000);
			velocityTracker.recycle();
			velocityTracker = null;
			invalidate();
			break;
		}
		return true;
	}

	/** Moves the lines by dy px, stepping the current item each time one passes the middle. */
	private void scrollBy(int dy) {
		// Before layout itemHeight is 0, and the stepping loops below would never end.
		if (itemHeight == 0) {
			return;
		}
		offset += dy;
		// Past half a line down, the previous item is nearer the middle. With itemHeight 40 and
		// offset 25, the offset becomes −15 and the item steps back, so the picture does not jump.
		while (offset > itemHeight / 2 && currentItem > 0) {
			offset -= itemHeight;
			setCurrentItem(currentItem - 1);
		}
		while (offset < -itemHeight / 2 && currentItem < adapter.getItemsCount() - 1) {
			offset += itemHeight;
			setCurrentItem(currentItem + 1);
		}
		// At either end the lines cannot move beyond the first or last item, and any running fling
		// stops there.
		if ((currentItem == 0 && offset > 0) || (currentItem == adapter.getItemsCount() - 1 && offset < 0)) {
			offset = 0;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollBy(y - lastScrollerY);
			lastScrollerY = y;
			invalidate();
		} else if (offset != 0 && velocityTracker == null) {
			lastScrollerY = 0;
			scroller.startScroll(0, 0, 0, -offset, 200);
			invalidate();
		}
	}
}
