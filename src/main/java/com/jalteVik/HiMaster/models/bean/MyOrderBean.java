/*
 * Holds one of the user's orders: course id and title, cover, quantity, two prices, payment type,
 * used flag and three time strings. Getters return each field unchanged; unset Strings read as
 * null and the two ints as 0.
 */
package com.jalteVik.HiMaster.models.bean;

public class MyOrderBean {
    private String orderId;
    /**
     * Course id of the order, as text.
     */
    private String cid;
    private String title;
    private String cover;
    private String num;
    private String price;
    private String mprice;
    /**
     * zfType and used are ints, so an absent value reads as 0.
     */
    private int zfType;
    private int used;
    private String startTime;
    private String timeMark;
    private String addtime;

    public String getOrderId() {
        return orderId;
    }

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getMprice() {
        return mprice;
    }

    public int getZfType() {
        return zfType;
    }

    public int getUsed() {
        return used;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTimeMark() {
        return timeMark;
    }

    public String getAddtime() {
        return addtime;
    }
}
