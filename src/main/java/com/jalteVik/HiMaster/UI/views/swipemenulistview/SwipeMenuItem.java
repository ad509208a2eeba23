/*
 * A plain holder that SwipeMenuListView's Row reads when it builds a button. Unset fields stay
 * null or zero.
 */
package com.jalteVik.HiMaster.UI.views.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, title (size in sp, colour) and width in pixels.
 */
public class SwipeMenuItem {
    private Drawable background;
    private String title;
    private int titleColor;
    /**
     * Zero leaves the button at the TextView's default text size.
     */
    private int titleSize;
    /**
     * Used as the button's layout width; zero gives a button with no width.
     */
    private int width;

    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
