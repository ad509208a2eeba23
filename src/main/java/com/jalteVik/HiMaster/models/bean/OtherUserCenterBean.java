/*
 * Holds the public profile of another user, with counts and a follow state. Only getters are
 * declared, so each field keeps its Java default until it is set by reflection. Most counts and
 * flags are Strings, so callers must parse them before doing arithmetic or tests.
 */
package com.jalteVik.HiMaster.models.bean;

public class OtherUserCenterBean {
    private String uid;
    private String nickName;
    private String imgTop;
    private String level;
    /**
     * The only int in this bean, and 0 when unset. Its values are not named here.
     */
    private int identity;
    private String categoryName;
    private String intro;
    /**
     * The fans, follows, collects and comments counts are Strings, so incrementing one locally
     * means parsing it and formatting it back.
     */
    private String fans;
    private String follows;
    private String collects;
    private String comments;
    /**
     * A String rather than a boolean, so callers compare text. A null value matches no expected
     * string.
     */
    private String isFollow;
    private String superUserMweb;
    private String weiboContent;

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

    public String getFollows() {
        return follows;
    }

    public String getCollects() {
        return collects;
    }

    public String getComments() {
        return comments;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getSuperUserMweb() {
        return superUserMweb;
    }

    public String getWeiboContent() {
        return weiboContent;
    }
}
