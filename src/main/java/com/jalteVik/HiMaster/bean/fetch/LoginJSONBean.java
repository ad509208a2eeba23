/*
 * Holds the login reply: profile text fields, unread counts as Strings, and a list of interest
 * entries. Every field has a getter and a setter except in the inner interest class.
 * LoginInterestBean is a non-static inner class, so each instance is tied to a LoginJSONBean.
 * getInterestBeanInstance supplies one from outside.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.ArrayList;

public class LoginJSONBean {
	String UID;
	String NIKENAME;
	String MOBILE;
	String SEX;
	String isdel;
	String IDENTITY;
	String img_top;
	/**
	 * Both counts are text, so a badge needs Integer.parseInt, which throws on null or non-numeric
	 * values.
	 */
	String messCount;
	String notifyCount;
	ArrayList<LoginInterestBean> interestList;

	public String getUID() {
		return UID;
	}

	public void setUID(String UID) {
		this.UID = UID;
	}

	public String getNIKENAME() {
		return NIKENAME;
	}

	public void setNIKENAME(String NIKENAME) {
		this.NIKENAME = NIKENAME;
	}

	public String getMOBILE() {
		return MOBILE;
	}

	public void setMOBILE(String MOBILE) {
		this.MOBILE = MOBILE;
	}

	public String getSEX() {
		return SEX;
	}

	public void setSEX(String SEX) {
		this.SEX = SEX;
	}

	public String getIsdel() {
		return isdel;
	}

	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}

	public String getIDENTITY() {
		return IDENTITY;
	}

	public void setIDENTITY(String IDENTITY) {
		this.IDENTITY = IDENTITY;
	}

	public String getImg_top() {
		return img_top;
	}

	public void setImg_top(String img_top) {
		this.img_top = img_top;
	}

	public String getMessCount() {
		return messCount;
	}

	public void setMessCount(String messCount) {
		this.messCount = messCount;
	}

	public String getNotifyCount() {
		return notifyCount;
	}

	public void setNotifyCount(String notifyCount) {
		this.notifyCount = notifyCount;
	}

	public ArrayList<LoginInterestBean> getInterestList() {
		return interestList;
	}

	public void setInterestList(ArrayList<LoginInterestBean> interestList) {
		this.interestList = interestList;
	}

	/**
	 * Needed because an inner class cannot be built without an outer instance; each call returns a
	 * fresh, empty interest entry tied to this bean.
	 */
	public LoginInterestBean getInterestBeanInstance() {
		return new LoginInterestBean();
	}

	/**
	 * Only cid can be read back; img, intro, name and uid have setters but no getters.
	 */
	public class LoginInterestBean {
		int cid;
		String img;
		String intro;
		String name;
		int uid;

		public int getCid() {
			return cid;
		}

		public void setCid(int cid) {
			this.cid = cid;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}
	}
}
