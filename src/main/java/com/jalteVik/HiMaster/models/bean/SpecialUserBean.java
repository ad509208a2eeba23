/*
 * Holds a user's profile entry with each text field, including fans and isFollow, kept as a
 * string. Each String getter returns "" for null, so a follow state or fan count that was never
 * set reads as an empty string rather than a number or boolean, and callers parse these strings
 * themselves.
 */
package com.jalteVik.HiMaster.models.bean;

public class SpecialUserBean {
	private String uid;
	private String imgTop;
	private String nickName;
	private String level;
	private String categoryName;
	private String intro;
	private String fans;
	private String isFollow;
	/**
	 * identity is the only int field and reads 0 when unset.
	 */
	private int identity;

	private static final long serialVersionUID = 1L;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName == null ? "" : nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setImgTop(String imgTop) {
		this.imgTop = imgTop;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

	/**
	 * Static accessor returning the constant 1L; it reads no instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getUid() {
		return uid == null ? "" : uid;
	}

	public String getImgTop() {
		return imgTop == null ? "" : imgTop;
	}

	public String getLevel() {
		return level == null ? "" : level;
	}

	public String getCategoryName() {
		return categoryName == null ? "" : categoryName;
	}

	public String getIntro() {
		return intro == null ? "" : intro;
	}

	public String getFans() {
		return fans == null ? "" : fans;
	}

	public String getIsFollow() {
		return isFollow == null ? "" : isFollow;
	}

	public int getIdentity() {
		return identity;
	}
}
