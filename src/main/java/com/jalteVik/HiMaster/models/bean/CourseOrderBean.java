/*
 * Holds one order on a course as plain data: the buyer's nikename and imgTop, quantity, two
 * prices, payment type and time, start and add times, and a used flag. Getters return fields
 * unchanged; unset Strings read as null and the ints as 0.
 */
package com.jalteVik.HiMaster.models.bean;

/** An order on one of my courses (master side). */
public class CourseOrderBean {
    private String orderId;
    private String nikename;
    private String imgTop;
    /**
     * A String, so it must be parsed before any use in arithmetic.
     */
    private String num;
    private String price;
    private String mprice;
    /**
     * zfType and used are ints, so an absent value reads as 0 rather than null.
     */
    private int zfType;
    private String zfTime;
    private String startTime;
    private String addtime;
    private int used;

    public String getOrderId() {
        return orderId;
    }

    public String getNikename() {
        return nikename;
    }

    public String getImgTop() {
        return imgTop;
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

    public String getZfTime() {
        return zfTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getUsed() {
        return used;
    }
}
