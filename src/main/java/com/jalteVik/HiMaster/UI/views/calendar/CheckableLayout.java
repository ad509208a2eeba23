/*
 * The day cell CalendarCard builds: CalendarCard sets its date through setDate and toggles it
 * through setChecked, and the data source may set its badge. Being checked adds state_checked to
 * the drawable state, so state selectors in its background or children can show the choice.
 */
package com.jalteVik.HiMaster.UI.views.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;

/**
 * One day cell of a CalendarCard (calendar_card_cell): knows its date (month zero-based, as in
 * Calendar.MONTH), can be checked, and shows a count badge.
 */
public class CheckableLayout extends RelativeLayout implements Checkable {
    /**
     * Appended to the drawable state while checked.
     */
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean checked;
    private int year;
    private int month;
    private int day;

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** null hides the badge. */
    public void setBadgeText(String text) {
        // Looked up on each call; the cell layout must contain cell_badge as a TextView.
        TextView badge = (TextView) findViewById(R.id.cell_badge);
        badge.setText(text);
        badge.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only when the value really changes.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one slot for state_checked, since mergeDrawableStates writes into the spare
        // room of the array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
