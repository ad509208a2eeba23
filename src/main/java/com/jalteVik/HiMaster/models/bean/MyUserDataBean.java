/*
 * Holds the user's own profile fields: nickname, avatar, name, sex, company, intro, card id and
 * address. Only getters exist, so a changed profile needs a new object.
 */
package com.jalteVik.HiMaster.models.bean;

/**
 * The signed-in user's own profile, as myUserData returns it and updateUser takes it back.
 */
public class MyUserDataBean {
    private String nickName;
    private String imgTop;
    private String name;
    /**
     * An int, so an absent sex reads as 0.
     */
    private int sex;
    private String company;
    private String intro;
    private String cardId;
    private String address;

    public String getNickName() {
        return nickName;
    }

    public String getImgTop() {
        return imgTop;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getCompany() {
        return company;
    }

    public String getIntro() {
        return intro;
    }

    public String getCardId() {
        return cardId;
    }

    public String getAddress() {
        return address;
    }
}
