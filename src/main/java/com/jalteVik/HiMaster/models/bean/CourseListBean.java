package com.jalteVik.HiMaster.models.bean;

public class CourseListBean {
    private String courseId;
    private int cardType;
    private String title;
    private String subtitle;
    private String cover;
    private String mark;
    private String store;
    private String distance;
    private String viewCount;
    private String collectCount;
    private String commentCount;
    private int isOnlyM;
    private String price;
    private String mprice;
    private SuperUserList superUserList;

    public String getCourseId() {
        return courseId;
    }

    public int getCardType() {
        return cardType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCover() {
        return cover;
    }

    public String getMark() {
        return mark;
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

    public String getCollectCount() {
        return collectCount;
    }

    public String getCommentCount() {
        return commentCount;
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

    public SuperUserList getSuperUserList() {
        return superUserList;
    }

    public static class SuperUserList {
        private String uid;
        private String nickName;
        private String imgTop;
        private String categoryName;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImgTop() {
            return imgTop;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
