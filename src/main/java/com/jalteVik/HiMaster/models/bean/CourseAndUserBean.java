/*
 * Holds one course row together with its master: course id, title, cover, category, store,
 * distance, view count, prices, tags and a small user object. No method assigns a field, so
 * getters return the filled values as they are and unset Strings read as null. HomePageBean keeps
 * these rows in its course feed.
 */
package com.jalteVik.HiMaster.models.bean;

import java.util.List;

/** A course row with its master. */
public class CourseAndUserBean {
    private String courseId;
    private String title;
    private String cover;
    private String categoryName;
    private String store;
    private String distance;
    private String viewCount;
    /**
     * An int, unlike the String prices beside it, so an absent value reads as 0 rather than null.
     */
    private int isOnlyM;
    private String price;
    private String mprice;
    private List<String> tags;
    /**
     * The nested User carries only nickName and level, with no uid or avatar.
     */
    private User user;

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

    public User getUser() {
        return user;
    }

    public static class User {
        private String nickName;
        private String level;

        public String getNickName() {
            return nickName;
        }

        public String getLevel() {
            return level;
        }
    }
}
