package com.jalteVik.HiMaster.models.bean;

import java.util.List;

/** The card pool: cards and their courses. */
public class MasterCardPoolBean {
    private List<CardInfo> cardList;
    private List<CourseInfo> courseList;

    public List<CardInfo> getCardList() {
        return cardList;
    }

    public List<CourseInfo> getCourseList() {
        return courseList;
    }

    public static class CardInfo {
        private String cardId;
        private String picUrl;

        public String getCardId() {
            return cardId;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }

    /** A course of the pool: the same fields as a special-search result. */
    public static class CourseInfo extends SearchSpecialCourseBean {
    }
}
