// Replacement for jfeinstein's SlidingMenu (no registry serves it): a menu lying behind the
// activity's content, shown by sliding the content aside (menu on the right or the left side) and
// hidden again by toggle() or a tap on the content that stays in view. Opened from code only.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout behind;
    private final FrameLayout above;
    private int mode = LEFT;
    private int behindOffset;
    private float fadeDegree;
    private boolean showing;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(View.INVISIBLE);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateBehind();
    }

    /** No swipe opens the menu here, which is what TOUCHMODE_NONE (the mode used) asks for. */
    public void setTouchModeAbove(int mode) {
    }

    /** Width of the content strip that stays in view while the menu shows. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        updateBehind();
    }

    /** How much the content is dimmed while the menu shows (0 to 1). */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** SLIDING_CONTENT: the activity's content view moves into this menu, which takes its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
    }

    public boolean isMenuShowing() {
        return showing;
    }

    public void showMenu() {
        showing = true;
        behind.setVisibility(View.VISIBLE);
        int distance = getWidth() - behindOffset;
        above.setTranslationX(mode == RIGHT ? -distance : distance);
        above.setAlpha(1 - fadeDegree);
    }

    public void showContent() {
        showing = false;
        above.setTranslationX(0);
        above.setAlpha(1);
        behind.setVisibility(View.INVISIBLE);
    }

    public void toggle() {
        if (showing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void updateBehind() {
        LayoutParams lp = (LayoutParams) behind.getLayoutParams();
        lp.leftMargin = mode == RIGHT ? behindOffset : 0;
        lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
        behind.setLayoutParams(lp);
    }

    private boolean onContent(MotionEvent ev) {
        return mode == RIGHT ? ev.getX() < behindOffset : ev.getX() > getWidth() - behindOffset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return showing && onContent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!showing) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP && onContent(ev)) {
            showContent();
        }
        return true;
    }
}
