/*
 * Holds the current user's own profile summary, with counts and three int flags. Only getters
 * exist, so the values are those set reflectively. Unset ints read as 0.
 */
package com.jalteVik.HiMaster.models.bean;

public class UserCenterBean {
    private String nickName;
    private String imgTop;
    private String level;
    private int identity;
    /**
     * Text like the other counts, so it needs parsing for any sum.
     */
    private String myM;
    private String fans;
    private String follows;
    private String collects;
    private String posts;
    /**
     * funsFlag, newsFlag and orderFlag are ints that default to 0. This class assigns no meaning
     * to their values.
     */
    private int funsFlag;
    private int newsFlag;
    private int orderFlag;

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

    public String getMyM() {
        return myM;
    }

    public String getFans() {
        return fans;
    }

    public String getFollows() {
        return follows;
    }

    public String getCollects() {
        return collects;
    }

    public String getPosts() {
        return posts;
    }

    public int getFunsFlag() {
        return funsFlag;
    }

    public int getNewsFlag() {
        return newsFlag;
    }

    public int getOrderFlag() {
        return orderFlag;
    }
}
