/*
 * Holds one order row as returned for the user's own order list. Only getters are declared, so its
 * fields stay null or 0 until they are set by reflection. Flags such as mainOrderFlag, zfType and
 * used are raw ints that this class never interprets.
 */
package com.jalteVik.HiMaster.models.bean;

/** One of my orders. */
public class OrderInfoV2 {
    private String orderId;
    /**
     * A raw int. Its values are not checked or named anywhere in this class.
     */
    private int mainOrderFlag;
    private String uid;
    private String cid;
    private String nikeName;
    private String imgTop;
    private String cover;
    private String title;
    private String courseTitle;
    private String cardTitle;
    /**
     * The count and both prices are Strings, so any sum or comparison needs parsing, and parsing
     * fails on null.
     */
    private String num;
    private String price;
    private String eachPrice;
    private int zfType;
    /**
     * An int here, but subOrder in OrderDetailBean holds used as a String.
     */
    private int used;
    /**
     * Defaults to 0 when it is never set.
     */
    private int needScore;
    private String addtime;

    public String getOrderId() {
        return orderId;
    }

    public int getMainOrderFlag() {
        return mainOrderFlag;
    }

    public String getUid() {
        return uid;
    }

    public String getCid() {
        return cid;
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getImgTop() {
        return imgTop;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getEachPrice() {
        return eachPrice;
    }

    public int getZfType() {
        return zfType;
    }

    public int getUsed() {
        return used;
    }

    public int getNeedScore() {
        return needScore;
    }

    public String getAddtime() {
        return addtime;
    }
}
