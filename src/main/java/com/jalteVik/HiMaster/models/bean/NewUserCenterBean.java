/*
 * Carries a user's profile summary: identity and name strings, follow counts, a set of int flags
 * and several counters. Each String getter returns "" instead of null, while int fields read 0
 * when never set, so a missing flag or count cannot be told apart from an explicit zero. Fields
 * are declared in several groups between the accessors, but each has a plain getter and setter
 * with no validation or cross-field rule.
 */
package com.jalteVik.HiMaster.models.bean;

public class NewUserCenterBean {
	private String uid;
	private String nickName;
	private String imgTop;
	private String level;
	private String categoryName;
	private int attentions;
	private int fans;

	private int sex;
	private int userType;

	/**
	 * The flag fields are plain ints with no range check; nothing in this class restricts them to
	 * 0 and 1 or derives one flag from another.
	 */
	private int orderFlag;
	private int versionFlag;
	private int superOrderFlag;
	private int newsFlag;
	private int funsFlag;
	private int newsNumber;
    private int cardFlag;
    private int couponFlag;

	/**
	 * These accessors use fields declared further down; Java allows a field to be referenced
	 * before its declaration inside a method body.
	 */
	public int getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(int courseNum) {
		this.courseNum = courseNum;
	}

	public int getFavoriteNum() {
		return favoriteNum;
	}

	public void setFavoriteNum(int favoriteNum) {
		this.favoriteNum = favoriteNum;
	}

	private int courseNum;
	private int favoriteNum;

    public int getCardFlag() {
        return cardFlag;
    }

    public void setCardFlag(int cardFlag) {
        this.cardFlag = cardFlag;
    }

    public int getCouponFlag() {
        return couponFlag;
    }

    public void setCouponFlag(int couponFlag) {
        this.couponFlag = couponFlag;
    }

    /**
     * The funsFlag getter and setter are separated by the newsNumber accessors but read and write
     * the same funsFlag field.
     */
    public int getFunsFlag() {
		return funsFlag;
	}

	public int getNewsNumber() {
		return newsNumber;
	}

	public void setNewsNumber(int newsNumber) {
		this.newsNumber = newsNumber;
	}

	public void setFunsFlag(int funsFlag) {
		this.funsFlag = funsFlag;
	}

	public int getNewsFlag() {
		return newsFlag;
	}

	public void setNewsFlag(int newsFlag) {
		this.newsFlag = newsFlag;
	}

	public int getOrderFlag() {
		return orderFlag;
	}

	public void setOrderFlag(int orderFlag) {
		this.orderFlag = orderFlag;
	}

	public int getVersionFlag() {
		return versionFlag;
	}

	public void setVersionFlag(int versionFlag) {
		this.versionFlag = versionFlag;
	}

	public int getSuperOrderFlag() {
		return superOrderFlag;
	}

	public void setSuperOrderFlag(int superOrderFlag) {
		this.superOrderFlag = superOrderFlag;
	}

	/**
	 * These counters have no link to each other in this class: orderNum and myOrderNum are stored
	 * separately and neither is computed from the other.
	 */
	private int orderNum;
	private int myOrderNum;
	private int myCardNum;
	private int myCouponNum;
	private int myCredit;

	/**
	 * needScore is stored as given; nothing here compares it with myCredit or level.
	 */
	private int needScore;

	public String getUid() {
		return uid == null ? "" : uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName == null ? "" : nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImgTop() {
		return imgTop == null ? "" : imgTop;
	}

	public void setImgTop(String imgTop) {
		this.imgTop = imgTop;
	}

	public String getLevel() {
		return level == null ? "" : level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCategoryName() {
		return categoryName == null ? "" : categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getAttentions() {
		return attentions;
	}

	public void setAttentions(int attentions) {
		this.attentions = attentions;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public int getMyOrderNum() {
		return myOrderNum;
	}

	public void setMyOrderNum(int myOrderNum) {
		this.myOrderNum = myOrderNum;
	}

	public int getMyCardNum() {
		return myCardNum;
	}

	public void setMyCardNum(int myCardNum) {
		this.myCardNum = myCardNum;
	}

	public int getMyCouponNum() {
		return myCouponNum;
	}

	public void setMyCouponNum(int myCouponNum) {
		this.myCouponNum = myCouponNum;
	}

	public int getMyCredit() {
		return myCredit;
	}

	public void setMyCredit(int myCredit) {
		this.myCredit = myCredit;
	}

	public int getNeedScore() {
		return needScore;
	}

	public void setNeedScore(int needScore) {
		this.needScore = needScore;
	}

}
