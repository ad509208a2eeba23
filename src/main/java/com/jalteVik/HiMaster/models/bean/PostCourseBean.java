package com.jalteVik.HiMaster.models.bean;

public class PostCourseBean {
    private String courseId;
    private String title;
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
    private String addTime;

    public String getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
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

    public String getAddTime() {
        return addTime;
    }
}
