package com.jalteVik.HiMaster.models.bean;

/** A user shown beside a course or a comment. */
public class SuperUserList {
    private String uid;
    private String nickName;
    private String imgTop;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImgTop() {
        return imgTop;
    }
}
