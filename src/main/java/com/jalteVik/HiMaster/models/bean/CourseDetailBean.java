/*
 * Holds one course's full detail: descriptive strings, counts, int flags, prices, share texts, the
 * master as a nested UserInfo and the body as a flat list of nested Mode blocks. Only getters
 * exist, so values stay as filled; unset Strings read as null, ints as 0 and maxPrice as 0.0. The
 * nested Mode has the same fields as the top-level Mode class but is a different type, so a List
 * of one cannot be assigned to a List of the other. NewCourseDetailBean keeps its body in a nested
 * list of the top-level Mode instead.
 */
package com.jalteVik.HiMaster.models.bean;

import java.util.List;

public class CourseDetailBean {
    private String courseId;
    private String title;
    private String subtitle;
    private String cover;
    private String mark;
    private String address;
    private String store;
    private String distance;
    private String timePeriod;
    private String description;
    /**
     * Counts are Strings, so they must be parsed before any arithmetic.
     */
    private String collectCount;
    private String commentCount;
    /**
     * These int flags read 0 when absent, so an unfilled object looks the same as one whose flags
     * are all 0.
     */
    private int isCollect;
    private int isGroup;
    private int isOnlyM;
    private int isSign;
    private int status;
    private String price;
    private String mprice;
    /**
     * A double, unlike price and mprice which are Strings, so comparing it with them requires
     * parsing first.
     */
    private double maxPrice;
    /**
     * These share texts and the link are returned as stored, with no formatting applied here.
     */
    private String commonContent;
    private String weiboContent;
    private String mwebLink;
    private UserInfo userInfo;
    /**
     * A single flat list; each entry's modeId, not its position, tells which kind of block it is.
     */
    private List<Mode> modeList;

    public String getCourseId() {
        return courseId;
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

    public String getAddress() {
        return address;
    }

    public String getStore() {
        return store;
    }

    public String getDistance() {
        return distance;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public String getDescription() {
        return description;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public int getIsOnlyM() {
        return isOnlyM;
    }

    public int getIsSign() {
        return isSign;
    }

    public int getStatus() {
        return status;
    }

    public String getPrice() {
        return price;
    }

    public String getMprice() {
        return mprice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public String getCommonContent() {
        return commonContent;
    }

    public String getWeiboContent() {
        return weiboContent;
    }

    public String getMwebLink() {
        return mwebLink;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<Mode> getModeList() {
        return modeList;
    }

    /** A detail block: modeId tells its kind, list holds its texts or images. */
    public static class Mode {
        private int modeId;
        private List<String> list;

        public int getModeId() {
            return modeId;
        }

        public List<String> getList() {
            return list;
        }
    }

    /**
     * Unlike the other flags, isFollow is a String while identity is an int, so each must be
     * compared in its own type.
     */
    public static class UserInfo {
        private String uid;
        private String nickName;
        private String imgTop;
        private String level;
        private int identity;
        /**
         * Stored as text, so a follow check compares strings, not ints.
         */
        private String isFollow;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImgTop() {
            return imgTop;
        }

        public String getLevel() {
            return level;
        }

        public int getIdentity() {
            return identity;
        }

        public String getIsFollow() {
            return isFollow;
        }
    }
}
