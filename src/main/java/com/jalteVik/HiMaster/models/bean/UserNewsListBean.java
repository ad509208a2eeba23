/*
 * Holds one entry in the user's messages, with a kind, a linked id, text, a count and two time
 * strings. Only getters exist, and fields default to null or 0.
 */
package com.jalteVik.HiMaster.models.bean;

/** A message-centre entry; type 1-5 tells its kind. */
public class UserNewsListBean {
    private String newsId;
    private int type;
    /**
     * An int here, while several other beans hold ids as Strings.
     */
    private int cid;
    private String otherUid;
    private String title;
    private String cover;
    private String message;
    /**
     * An int count that reads 0 when unset, so a missing count and zero look the same.
     */
    private int num;
    private String addTime;
    /**
     * Both times are strings, and this class never compares them.
     */
    private String currentTime;

    public String getNewsId() {
        return newsId;
    }

    public int getType() {
        return type;
    }

    public int getCid() {
        return cid;
    }

    public String getOtherUid() {
        return otherUid;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getMessage() {
        return message;
    }

    public int getNum() {
        return num;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }
}
