/*
 * Holds the uid, nickName, identity int and imgTop from a login reply, read through getters.
 */
package com.jalteVik.HiMaster.models.bean;

public class LoginBean {
    private String uid;
    private String nickName;
    private int identity;
    private String imgTop;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public int getIdentity() {
        return identity;
    }

    public String getImgTop() {
        return imgTop;
    }
}
