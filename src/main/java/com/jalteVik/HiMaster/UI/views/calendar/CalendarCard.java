package com.jalteVik.HiMaster.UI.views.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.jalteVik.HiMaster.R;

/**
 * One month as a grid of day cells (weeks start on Sunday). The data source decides which days
 * can be chosen and marks them; tapping such a day checks it and tells the data source.
 */
public class CalendarCard extends LinearLayout implements View.OnClickListener {

    /** The cards of the last CalendarCardPager.init, in month order. */
    public static final List<CalendarCard> calendarCards = new ArrayList<>();

    public interface CalendarCardDataSource {
        /** Whether the day of view can be chosen; may also mark the cell. */
        boolean isCanSelect(Calendar calendarCard, CheckableLayout view);

        void daySelectToDate(Calendar calendarCard);

        void daySelectToDate(View selectView, Calendar calendarCard);
    }

    private final List<CheckableLayout> cells = new ArrayList<>();
    private CalendarCardDataSource dataSource;

    /** Shows the month that day falls in. */
    public CalendarCard(Context context, Calendar day) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.calendar_card, this, true);
        int year = day.get(Calendar.YEAR);
        int month = day.get(Calendar.MONTH);
        ((TextView) findViewById(R.id.calendar_title)).setText(year + "年" + (month + 1) + "月");
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month, 1);
        int lead = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout grid = (LinearLayout) findViewById(R.id.calendar_grid);
        for (int week = 0; week * 7 < lead + days; week++) {
            LinearLayout row = new LinearLayout(context);
            grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            for (int column = 0; column < 7; column++) {
                int date = week * 7 + column - lead + 1;
                CheckableLayout cell = (CheckableLayout) inflater.inflate(R.layout.calendar_card_cell, row, false);
                if (date < 1 || date > days) {
                    cell.setVisibility(INVISIBLE);
                } else {
                    cell.setDate(year, month, date);
                    ((TextView) cell.findViewById(R.id.check_number)).setText(String.valueOf(date));
                    cell.setOnClickListener(this);
                    cells.add(cell);
                }
                row.addView(cell);
            }
        }
        reloadCell();
    }

    public void setCalendarCardDataSource(CalendarCardDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** Asks the data source again about every day; days it refuses are faded and can't be tapped. */
    public void reloadCell() {
        for (CheckableLayout cell : cells) {
            boolean selectable = dataSource != null && dataSource.isCanSelect(dateOf(cell), cell);
            cell.setEnabled(selectable);
            cell.setAlpha(selectable ? 1f : 0.4f);
        }
    }

    @Override
    public void onClick(View v) {
        CheckableLayout cell = (CheckableLayout) v;
        for (CheckableLayout other : cells) {
            other.setChecked(other == cell);
        }
        if (dataSource != null) {
            dataSource.daySelectToDate(cell, dateOf(cell));
            dataSource.daySelectToDate(dateOf(cell));
        }
    }

    private static Calendar dateOf(CheckableLayout cell) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(cell.getYear(), cell.getMonth(), cell.getDay());
        return date;
    }
}
