package com.jalteVik.HiMaster.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates from the new API, which sends epoch milliseconds (the old util.DateUtil takes seconds).
 */
public class DateUtil {

    public static String getYearMonthDay(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    public static String getMonthDay(long time) {
        return new SimpleDateFormat("MM-dd").format(new Date(time));
    }

    /**
     * Number of calendar months from the month of start to the month of end, both counted.
     */
    public static int getMonth(String start, String end) {
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(Long.parseLong(start));
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(Long.parseLong(end));
        return (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + to.get(Calendar.MONTH) - from.get(Calendar.MONTH) + 1;
    }
}
