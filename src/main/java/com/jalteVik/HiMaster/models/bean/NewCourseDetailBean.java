/*
 * Holds a course's detail page: descriptive strings, tags, several int flags, prices, discount
 * texts, and nested blocks for the body, joiners, interests, the master, a speak section and one
 * comment. The body is a list of lists of the top-level Mode class, so each inner list is one
 * group of blocks and each block's modeId tells its kind. Nothing assigns a field, so getters
 * return the filled values; unset Strings and objects read as null, ints as 0 and maxPrice as 0.0.
 * Nested objects such as speak or comment must be null-checked before their getters are called.
 */
package com.jalteVik.HiMaster.models.bean;

import java.util.List;

public class NewCourseDetailBean {
    private String courseId;
    private String title;
    private String cover;
    private List<String> tags;
    private String advanced;
    private String store;
    private String address;
    private String description;
    /**
     * Counts are Strings and must be parsed before any arithmetic.
     */
    private String collectCount;
    private String commentCount;
    /**
     * These eight flags are ints, so each reads 0 when absent and an unfilled object looks the
     * same as one with every flag 0.
     */
    private int isCollect;
    private int isBuy;
    private int isGroup;
    private int isOnlyM;
    private int isSign;
    private int isUseOther;
    private int status;
    private int userM;
    private String price;
    private String mprice;
    /**
     * A double, unlike the String price and mprice, so comparing them needs parsing.
     */
    private double maxPrice;
    /**
     * A list of texts returned as stored; it may be null.
     */
    private List<String> preferentialWay;
    /**
     * Two levels deep, unlike CourseDetailBean's flat list, so code that reads one kind cannot
     * read the other unchanged.
     */
    private List<List<Mode>> modeList;
    /**
     * Uses a SuperUserList type for each joiner; the list may be null when no one is listed.
     */
    private List<SuperUserList> joinCoursePerson;
    /**
     * Each Interest has only an id and a name.
     */
    private List<Interest> interests;
    private UserInfo userInfo;
    private Speak speak;
    /**
     * A single Comment, not a list, so this holds at most one comment.
     */
    private Comment comment;
    private String commonContent;
    private String weiboContent;
    private String mwebLink;

    public String getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getAdvanced() {
        return advanced;
    }

    public String getStore() {
        return store;
    }

    public String getAddress() {
        return address;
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

    public int getIsBuy() {
        return isBuy;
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

    public int getIsUseOther() {
        return isUseOther;
    }

    public int getStatus() {
        return status;
    }

    public int getUserM() {
        return userM;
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

    public List<String> getPreferentialWay() {
        return preferentialWay;
    }

    public List<List<Mode>> getModeList() {
        return modeList;
    }

    public List<SuperUserList> getJoinCoursePerson() {
        return joinCoursePerson;
    }

    public List<Interest> getInterests() {
        return interests;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Speak getSpeak() {
        return speak;
    }

    public Comment getComment() {
        return comment;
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

    /**
     * Has uid, nickName, imgTop and level but no identity or isFollow, unlike
     * CourseDetailBean.UserInfo.
     */
    public static class UserInfo {
        private String uid;
        private String nickName;
        private String imgTop;
        private String level;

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
    }

    public static class Interest {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Three strings: imgTop, cover and desc.
     */
    public static class Speak {
        private String imgTop;
        private String cover;
        private String desc;

        public String getImgTop() {
            return imgTop;
        }

        public String getCover() {
            return cover;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Pairs one content string with its poster; reading the poster name needs getSuperUserList()
     * to be non-null.
     */
    public static class Comment {
        private String content;
        private SuperUserList superUserList;

        public String getContent() {
            return content;
        }

        public SuperUserList getSuperUserList() {
            return superUserList;
        }
    }
}
