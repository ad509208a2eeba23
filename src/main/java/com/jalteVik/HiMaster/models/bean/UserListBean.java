/*
 * Holds one entry in a list of users, with profile, counts, a card reference and three photos.
 * Unlike the other beans, it lets fans and isFollow be changed after loading.
 */
package com.jalteVik.HiMaster.models.bean;

/** A master in the masters list. */
public class UserListBean {
    private String uid;
    private String nickName;
    private String imgTop;
    private String level;
    private String sex;
    private int identity;
    private String categoryName;
    private String intro;
    private String courseNum;
    private String fans;
    private String isFollow;
    /**
     * cardId is a String and cardType an int. Nothing here ties one to the other.
     */
    private String cardId;
    private int cardType;
    private String firstPhoto;
    private String secondPhoto;
    private String thirdPhoto;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImgTop() {
        return imgTop;
    }

    public String getLevel() {
        return level;
    }

    public String getSex() {
        return sex;
    }

    public int getIdentity() {
        return identity;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIntro() {
        return intro;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public String getFans() {
        return fans;
    }

    /**
     * One of the only two setters here. Because the bean is changed in place, any list that holds
     * it shows the new value without a reload.
     */
    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getIsFollow() {
        return isFollow;
    }

    /**
     * Replaces the follow state as text. This class does not check the new value.
     */
    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getCardId() {
        return cardId;
    }

    public int getCardType() {
        return cardType;
    }

    public String getFirstPhoto() {
        return firstPhoto;
    }

    public String getSecondPhoto() {
        return secondPhoto;
    }

    public String getThirdPhoto() {
        return thirdPhoto;
    }
}
