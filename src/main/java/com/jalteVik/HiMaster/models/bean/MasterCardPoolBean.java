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

    public static class CourseInfo {
        private String courseId;
        private String title;
        private String cover;
        private String categoryName;
        private String store;
        private String distance;
        private String viewCount;
        private int isOnlyM;
        private String price;
        private String mprice;
        private List<String> tags;
        private CourseAndUserBean.User user;

        public String getCourseId() {
            return courseId;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getStore() {
            return store;
        }

        public String getDistance() {
            return distance;
        }

        public String getViewCount() {
            return viewCount;
        }

        public int getIsOnlyM() {
            return isOnlyM;
        }

        public String getPrice() {
            return price;
        }

        public String getMprice() {
            return mprice;
        }

        public List<String> getTags() {
            return tags;
        }

        public CourseAndUserBean.User getUser() {
            return user;
        }
    }
}
