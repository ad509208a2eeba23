/*
 * Holds one order from the seller's side, with the buyer's identity, the booked spec and time, and
 * the prices. Only getters are declared, so all fields stay null or 0 unless they are set by
 * reflection. Dates and times stay as separate strings, and this class neither combines nor parses
 * them.
 */
package com.jalteVik.HiMaster.models.bean;

/** An order a student placed on my course. */
public class OrderMaster {
    private String orderId;
    private String courseId;
    /**
     * The buyer's id is a String here, while mainOrder in OrderDetailBean uses an int uid.
     */
    private String buyerUid;
    private String nickName;
    private String imgTop;
    private String title;
    private String cover;
    private String specName;
    private String num;
    /**
     * price and mprice are both text, so nothing here relates the two values or checks that they
     * are numbers.
     */
    private String price;
    private String mprice;
    private int zfType;
    /**
     * An int flag with a default of 0. This class gives its values no meaning.
     */
    private int used;
    /**
     * The date, start time and end time are kept apart as given, so any ordering or range check is
     * left to the caller.
     */
    private String startDate;
    private String startTime;
    private String endTime;
    private String addtime;

    public String getOrderId() {
        return orderId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getBuyerUid() {
        return buyerUid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImgTop() {
        return imgTop;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getSpecName() {
        return specName;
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

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAddtime() {
        return addtime;
    }
}
