/*
 * Pull-to-refresh list that tells an enclosing scroll container, on every touch event, whether it
 * may intercept. The switch records where a drag started and where it last moved. The check above
 * it uses those values to pass downward drags to the parent when the list is exactly at its top,
 * and upward drags until the parent has scrolled past the list's container. setParentScrollView
 * and setParent must both be called before the first upward drag, because that branch reads both.
 */
package com.jalteVik.HiMaster.clazzBase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ParentScrollListView extends PullToRefreshListView {
	boolean mDisallow;
	ViewGroup mParentScrollView;
	View parent;
	private float mLastMotionY;
	private float mStartMotionY = 0;
	private boolean mDragging = false;
	static final String TAG = "ParentScrollListView";
	private int mTouchSlop;
	
	public void setParent(View parent){
		this.parent = parent;
	}

	public ParentScrollListView(Context context) {
		super(context);
		init(context);
	}

	public ParentScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setParentScrollView(ViewGroup parentScrollView) {
		this.mParentScrollView = parentScrollView;
	}

	private void init(Context context) {
		this.mTouchSlop = ViewConfiguration.get(this.getContext())
				.getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 默认为true，不让父容器拦截
		mDisallow = true;

		// 也就是说用户触摸的动作已经被判定为拖动情况了
		if (mDragging) {
			// Uses positions stored by earlier events, because this event's y is only recorded in
			// the switch below; a negative value means the finger moved down, for example start
			// 500 and last 560 give -60.
			float slop = mStartMotionY - mLastMotionY;
			// 判断用户拖动的滑动的距离是否超过了最小的规定距离
			if (Math.abs(slop) > mTouchSlop) {
				// 开始滑动
				if (slop < 0) {
					// 往下滑动 1、 判断当前状态是否在顶部
					if (getRefreshableView().getFirstVisiblePosition() == 0) {
						View firstView = getRefreshableView().getChildAt(0);
						if (firstView != null) {
							int top = firstView.getTop();
							// Only an exact top of 0 counts as being at the top; any other top,
							// such as -5, keeps the drag in the list.
							if (top == 0) {
								// 当滑动到顶部，我们让父容器控制
								mDisallow = false;
							}
						}
					}
					// 这里还可以判断，其它滑到到底部的情况
				}
				// 往上滑动
				if (slop > 0) {
					//我们也要判断，往上滑动到什么时候，就不让子控件滑动，交给父容器滑动
					// 当父容器scrollview已经完成滑动多少距离的时候，我们也要交给父容器
					// 当前scrollview已经滑动的视图的长度
					int scrollY = mParentScrollView.getScrollY();

					// 子控件listview需要滑动的距离（其实就是其当前在父容器的位置距离父容器顶部的距离）
					int parentTop = parent.getTop();
					// Example: a container top of 400 with the parent scrolled by 150 sends the
					// drag to the parent; once the parent has scrolled to 400, the list keeps it.
					if (parentTop > scrollY) {
						// 滑动距离还没到达
						mDisallow = false;
					} 
				}
			}
			
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按下记录当前坐标
			mLastMotionY = ev.getY();
			mStartMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:// 移动时记录当前点的坐标
			mLastMotionY = ev.getY();
			if (mDragging == false) {// 判断是否为拖动事件
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mDragging = false;// 停止移动拖动为false
			break;
		}

		// 把是否禁止父容器拦截的标志交给父容器
		if (mParentScrollView != null) {
			mParentScrollView.requestDisallowInterceptTouchEvent(mDisallow);
		}
		return super.dispatchTouchEvent(ev);
	}
}
