/*
 * Holds a voucher's id, name and price; being Serializable, it can travel whole through Java
 * serialization.
 */
package com.jalteVik.HiMaster.models.bean;

import java.io.Serializable;

/** A voucher. */
public class CouponBean implements Serializable {
    private String couponId;
    private String couponName;
    private double price;

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public double getPrice() {
        return price;
    }
}
