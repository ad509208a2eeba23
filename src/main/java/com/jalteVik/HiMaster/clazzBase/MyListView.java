/*
 * Pull-to-refresh list that decides, on every touch event, whether an enclosing scroll container
 * may take the gesture. It compares the on-screen y of an indicator view with that of an anchor
 * view. While the indicator is below the anchor, the parent may intercept. Otherwise the list
 * keeps the gesture, unless the user drags down while the first item is visible.
 */
package com.jalteVik.HiMaster.clazzBase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

@SuppressLint("NewApi")
public class MyListView extends PullToRefreshListView {

	private float mY1;
	private float mY2;
	private float mEndY;
	private float mStartY;
	private boolean mDisallow = false;

	private View anchor;
	private View indicator;// 被测量的View,如果其与按钮的距离大于0，说明其位于下方
	private int anchorY = 0;
	private int indicatorY = 0;
	private boolean lock = false;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndicator(View anchor, View indicator) {
		this.indicator = indicator;
		this.anchor = anchor;
	}

	@SuppressLint("NewApi")
	private void initYY() {
		// A view that is not set keeps its last measured y, which starts at 0.
		if (anchor != null) {
			int[] an = new int[2];
			anchor.getLocationOnScreen(an);
			anchorY = an[1];
		}
		if (indicator != null) {
			int[] in = new int[2];
			indicator.getLocationOnScreen(in);
			indicatorY = in[1];
		}
	}

	/**
	 * 上下滑动滑动冲突
	 */
	private ViewGroup mParentScrollView;

	public void setParentScrollView(ViewGroup parentScrollView) {
		mParentScrollView = parentScrollView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mDisallow = true;
		initYY();
		// Example: an anchor at y 300 and an indicator at y 250 give -50, so the list locks; an
		// indicator at y 420 gives 120, and the parent may scroll.
		int delt = indicatorY - anchorY;
		int first = getRefreshableView().getFirstVisiblePosition();
		if (delt > 0) {
			mDisallow = false;
			lock = false;
		} else {
			int[] c = new int[2];
			View view = getChildAt(0);
			view.getLocationOnScreen(c);
			mDisallow = true;
			lock = true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mY1 = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mY2 = ev.getY();
			if (lock && mY2 - mY1 > 0 && first == 0) {
				mDisallow = false;
			}
			break;
		default:
			break;
		}

		if (mParentScrollView != null) {
			mParentScrollView.requestDisallowInterceptTouchEvent(mDisallow);
		}
		return super.dispatchTouchEvent(ev);
	}

}
