/*
 * Holds one scanned booking, with the buyer's profile, the booked item and its time slot. It
 * implements Serializable, so instances can be written out whole. Every field is a String or an
 * int, so serializing an instance needs no extra handling.
 */
package com.jalteVik.HiMaster.models.bean;

import java.io.Serializable;

/** An order read from a student's check-in code. */
public class SweepBean implements Serializable {
    private String id;
    /**
     * Separate from id. This class does not relate the two.
     */
    private String code;
    private String buyerUid;
    private String buyerNickname;
    private String buyerImgTop;
    private String buyerIntro;
    private String title;
    private String cover;
    private String specName;
    /**
     * The count and both prices are Strings, so they need parsing before any arithmetic.
     */
    private String num;
    private String price;
    private String mprice;
    private int zfType;
    private String startDate;
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getBuyerUid() {
        return buyerUid;
    }

    public String getBuyerNickname() {
        return buyerNickname;
    }

    public String getBuyerImgTop() {
        return buyerImgTop;
    }

    public String getBuyerIntro() {
        return buyerIntro;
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

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
