/*
 * Holds one article's detail: its own strings plus three nested objects for the linked course, its
 * tags and the writer. Each nested type is a static class of its own with only getters, so reading
 * a course title goes getCourseInfo().getTitle() and fails with a NullPointerException if
 * courseInfo was never filled. Unset Strings read as null and the int isOnlyM reads as 0.
 */
package com.jalteVik.HiMaster.models.bean;

import java.util.List;

public class CourseArticleDetailBean {
    private String id;
    private String title;
    private String cover;
    private String description;
    private String nikename;
    private String courseId;
    /**
     * Separate from courseId above; nothing here ties the two together.
     */
    private CourseInfo courseInfo;
    private SuperscriptInfo superscriptInfo;
    private UserInfo userInfo;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getNikename() {
        return nikename;
    }

    public String getCourseId() {
        return courseId;
    }

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    public SuperscriptInfo getSuperscriptInfo() {
        return superscriptInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static class CourseInfo {
        private String title;
        private int isOnlyM;
        private String price;
        private String mPrice;

        public String getTitle() {
            return title;
        }

        public int getIsOnlyM() {
            return isOnlyM;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Named getmPrice after the field mPrice, whereas other beans spell it mprice with
         * getMprice, so the two names are not interchangeable.
         */
        public String getmPrice() {
            return mPrice;
        }
    }

    public static class SuperscriptInfo {
        /**
         * The only field of SuperscriptInfo; reading tags needs both getSuperscriptInfo() and
         * getTags() to be non-null.
         */
        private List<String> tags;

        public List<String> getTags() {
            return tags;
        }
    }

    /**
     * Holds only uid and imgTop, fewer fields than the UserInfo types in CourseDetailBean and
     * NewCourseDetailBean.
     */
    public static class UserInfo {
        private String uid;
        private String imgTop;

        public String getUid() {
            return uid;
        }

        public String getImgTop() {
            return imgTop;
        }
    }
}
