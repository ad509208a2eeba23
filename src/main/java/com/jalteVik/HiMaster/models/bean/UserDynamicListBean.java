/*
 * Holds one activity-feed entry, with who acted, an optional other user, text and up to three
 * photos. Only getters exist, and fields stay null or 0 unless set by reflection.
 */
package com.jalteVik.HiMaster.models.bean;

/** An entry of a user's activity feed; type 1-4 tells its kind. */
public class UserDynamicListBean {
    private int type;
    private String uid;
    /**
     * A second user id beside uid. It may be null for entries that involve no one else.
     */
    private String otherUid;
    private String nickName;
    private String imgTop;
    private String level;
    private String company;
    private String title;
    private String content;
    /**
     * Fixed photo slots rather than a list, each possibly null.
     */
    private String firstPhoto;
    private String secondPhoto;
    private String thirdPhoto;
    private String addTime;

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getOtherUid() {
        return otherUid;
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

    public String getCompany() {
        return company;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getFirstPhoto() {
        return firstPhoto;
    }

    public String getSecondPhoto() {
        return secondPhoto;
    }

    public String getThirdPhoto() {
        return thirdPhoto;
    }

    public String getAddTime() {
        return addTime;
    }
}
