/*
 * Holds an order id together with the fields a payment call needs. Only getters exist, so the
 * values are fixed once they are set by reflection. Nothing here checks or signs them.
 */
package com.jalteVik.HiMaster.models.bean;

/** An order to pay: its id and the payment service's parameters. */
public class PayBean {
    private String orderId;
    /**
     * An int with a default of 0. The type values are not named in this class.
     */
    private int type;
    private String key;
    private String littleMoney;
    private String mchId;
    private String prepayId;
    /**
     * The getter is getPackageStr; nothing in this class maps it to any other name.
     */
    private String packageStr;
    private String nonceStr;
    private String timeStamp;

    public String getOrderId() {
        return orderId;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getLittleMoney() {
        return littleMoney;
    }

    public String getMchId() {
        return mchId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
