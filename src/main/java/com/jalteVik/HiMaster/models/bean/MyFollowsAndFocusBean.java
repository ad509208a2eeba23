/*
 * Holds one user in a fans or follow list: id, name, avatar, level, identity, category, intro, fan
 * count, follow state and add time. Only fans and isFollow have setters, so those two can be
 * updated in place, e.g. after following or unfollowing, while the rest stay as filled.
 */
package com.jalteVik.HiMaster.models.bean;

/** A fan or a followed user. */
public class MyFollowsAndFocusBean {
    private String uid;
    private String nickName;
    private String imgTop;
    private String level;
    private int identity;
    private String categoryName;
    private String intro;
    /**
     * A String count, so changing it means parsing it, adjusting it and writing it back through
     * setFans.
     */
    private String fans;
    /**
     * Stored as text, so follow checks compare strings.
     */
    private String isFollow;
    private String addTime;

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

    public String getCategoryName() {
        return categoryName;
    }

    public String getIntro() {
        return intro;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getAddTime() {
        return addTime;
    }
}
