package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of tabs (its children) with a bar under the current one; scroll() moves the bar along with
 * a ViewPager.
 */
public class Indicator extends LinearLayout {
    private final Paint paint = new Paint();
    private final int barHeight;
    private float left;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(0xFF3D9FD7);
        barHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    /** position is the page on the left, offset how far (0..1) the pager has moved to the next. */
    public void scroll(int position, float offset) {
        left = (position + offset) * tabWidth();
        invalidate();
    }

    private int tabWidth() {
        return getWidth() / Math.max(getChildCount(), 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawRect(left, getHeight() - barHeight, left + tabWidth(), getHeight(), paint);
    }
}
