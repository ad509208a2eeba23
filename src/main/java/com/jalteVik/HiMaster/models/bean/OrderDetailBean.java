/*
 * Groups one order header with the list of its bookings, each as its own static nested type. Only
 * getters exist, so every value stays at its Java default (null or 0) until it is set by
 * reflection. The header and the bookings share no fields or state. A caller reads the header from
 * getMainOrder and walks getSubOrder for each booking.
 */
package com.jalteVik.HiMaster.models.bean;

import java.util.List;

/** An order (mainOrder) and its bookings (subOrder). */
public class OrderDetailBean {
    /**
     * The field and its nested type share the name mainOrder. Java tells them apart by context, so
     * either can be renamed without touching the other.
     */
    private mainOrder mainOrder;
    /**
     * The getter returns this list itself, not a copy, so a caller that adds or removes bookings
     * changes this bean; the list is null until something sets it.
     */
    private List<subOrder> subOrder;

    public mainOrder getMainOrder() {
        return mainOrder;
    }

    public List<subOrder> getSubOrder() {
        return subOrder;
    }

    /**
     * Static, so an instance can be created without an enclosing OrderDetailBean.
     */
    public static class mainOrder {
        private String orderId;
        /**
         * uid and cid are ints here, but OrderInfoV2 holds its uid and cid as Strings, so moving
         * values between the two needs a conversion.
         */
        private int uid;
        private int cid;
        private String nikeName;
        private String imgTop;
        private String cover;
        private String courseTitle;
        private String courseMobile;
        private String cardTitle;
        /**
         * The count and both prices are text, so any arithmetic on them needs parsing first, and
         * that parsing fails on null or non-numeric values.
         */
        private String num;
        private String price;
        private String eachPrice;
        private int zfType;
        private String buyDateTime;

        public String getOrderId() {
            return orderId;
        }

        public int getUid() {
            return uid;
        }

        public int getCid() {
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

        public String getCourseTitle() {
            return courseTitle;
        }

        public String getCourseMobile() {
            return courseMobile;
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

        /**
         * The getter uses a lowercase "b" (getbuyDateTime), so any code or tool that expects
         * getBuyDateTime will not find it.
         */
        public String getbuyDateTime() {
            return buyDateTime;
        }
    }

    /**
     * Static, like mainOrder, so bookings can be built on their own.
     */
    public static class subOrder {
        private String id;
        private String code;
        private String courseCfgId;
        private String specName;
        private String num;
        private String address;
        private String startDate;
        private String startTime;
        private String endTime;
        /**
         * used is a String here, while OrderInfoV2 and OrderMaster hold used as an int.
         */
        private String used;
        /**
         * An int flag. Nothing in this class says which values allow an update.
         */
        private int allowUpdate;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getCourseCfgId() {
            return courseCfgId;
        }

        public String getSpecName() {
            return specName;
        }

        public String getNum() {
            return num;
        }

        public String getAddress() {
            return address;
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

        public String getUsed() {
            return used;
        }

        public int getAllowUpdate() {
            return allowUpdate;
        }
    }
}
