/*
 * Holds the uid, identity int and imgTop returned after registering, read through getters.
 */
package com.jalteVik.HiMaster.models.bean;

public class DoRegistBean {
    private String uid;
    private int identity;
    private String imgTop;

    public String getUid() {
        return uid;
    }

    public int getIdentity() {
        return identity;
    }

    public String getImgTop() {
        return imgTop;
    }
}
