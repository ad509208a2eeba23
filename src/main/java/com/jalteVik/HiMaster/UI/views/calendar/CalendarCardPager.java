/*
 * A ViewPager whose pages are CalendarCards built by init, one per month from the current one.
 * init must run before any page shows: it fills the pager's own list and the static
 * CalendarCard.calendarCards, then sets an adapter that reads the list live. onMeasure lets the
 * tallest card set the height when the parent does not fix it.
 */
package com.jalteVik.HiMaster.UI.views.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Swipes through CalendarCards, one month per page, from the current month on. Unless its height
 * is fixed it is as tall as its tallest card.
 */
public class CalendarCardPager extends ViewPager {
    /**
     * Owned by this pager; the adapter reads it by index.
     */
    private final List<CalendarCard> cards = new ArrayList<>();

    public CalendarCardPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds cards for count months starting with this one; they also become CalendarCard.calendarCards. */
    public void init(int count) {
        // Cleared so a repeated init replaces the cards instead of appending.
        cards.clear();
        Calendar month = Calendar.getInstance();
        // Counting from day 1 keeps each step inside the next month; a card uses only the year and
        // month.
        month.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < count; i++) {
            cards.add(new CalendarCard(getContext(), month));
            month.add(Calendar.MONTH, 1);
        }
        CalendarCard.calendarCards.clear();
        CalendarCard.calendarCards.addAll(cards);
        // Keeps every card attached, so ordinary swiping does not destroy them; ViewPager needs a
        // limit of at least 1.
        setOffscreenPageLimit(Math.max(count, 1));
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return cards.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the card itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(cards.get(position));
                return cards.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Makes onMeasure run again with the new cards.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only when the parent leaves the height open (AT_MOST or UNSPECIFIED).
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && !cards.isEmpty()) {
            int height = 0;
            for (CalendarCard card : cards) {
                // Each card is measured with unbounded height; a month spanning six week rows is
                // taller than one spanning five, so every page gets the tallest height and the
                // pager keeps one size.
                card.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, card.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
