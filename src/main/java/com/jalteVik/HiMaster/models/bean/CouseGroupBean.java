/*
 * Holds a grouped course's bookable range and, per day, its time slots. A DateList gives one day's
 * date strings, an isFull int and its TimeList slots; each TimeList slot carries its id, a time
 * string, start and end, remaining places, and three choice fields with setters that record what
 * the user picked. Only TimeList implements Serializable, so a single slot can be passed through
 * Java serialization but the outer objects cannot.
 */
package com.jalteVik.HiMaster.models.bean;

import java.io.Serializable;
import java.util.List;

/** The bookable dates and time slots of a grouped course. */
public class CouseGroupBean {
    private String startDate;
    private String endDate;
    /**
     * Each DateList carries its own startDate, separate from the outer range fields.
     */
    private List<DateList> dateList;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<DateList> getDateList() {
        return dateList;
    }

    public static class DateList {
        private String startDate;
        private String yearMonthDay;
        /**
         * An int, so an absent value reads as 0.
         */
        private int isFull;
        private List<TimeList> timeList;

        public String getStartDate() {
            return startDate;
        }

        public String getYearMonthDay() {
            return yearMonthDay;
        }

        public int getIsFull() {
            return isFull;
        }

        public List<TimeList> getTimeList() {
            return timeList;
        }

        /**
         * Static nested, so serializing a TimeList does not pull in the non-Serializable DateList
         * or CouseGroupBean that contain it.
         */
        public static class TimeList implements Serializable {
            private String id;
            /**
             * The one data field with a setter besides the choice fields, so its text can be
             * replaced after filling.
             */
            private String timtStr;
            private String startTime;
            private String endTime;
            private int remainNum;
            /** The slot id once the user has picked this slot, "" before (the calendar compares it). */
            private String chooseId = "";
            /**
             * Reads 0 until setChooseNumber is called.
             */
            private int chooseNumber;
            /**
             * Null until setChooseDate is called, unlike chooseId which starts as "".
             */
            private String chooseDate;

            public String getId() {
                return id;
            }

            public String getTimtStr() {
                return timtStr;
            }

            public void setTimtStr(String timtStr) {
                this.timtStr = timtStr;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getRemainNum() {
                return remainNum;
            }

            public String getChooseId() {
                return chooseId;
            }

            /**
             * Passing null here would replace the "" start value, so code comparing ids with
             * chooseId.equals would then fail.
             */
            public void setChooseId(String chooseId) {
                this.chooseId = chooseId;
            }

            public int getChooseNumber() {
                return chooseNumber;
            }

            public void setChooseNumber(int chooseNumber) {
                this.chooseNumber = chooseNumber;
            }

            public String getChooseDate() {
                return chooseDate;
            }

            public void setChooseDate(String chooseDate) {
                this.chooseDate = chooseDate;
            }
        }
    }
}
