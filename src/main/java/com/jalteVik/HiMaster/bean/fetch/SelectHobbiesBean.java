/*
 * Holds one hobby choice: cid, hobbyName, three picture paths and the attented flag; intro can be
 * set but has no getter.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class SelectHobbiesBean {
	/**
	 * cid is a String here, unlike the int cid of S_PopularityBean, so comparing the two needs a
	 * conversion.
	 */
	String cid;
	String hobbyName;
	String imgpath;
	String imgpath2;
	String smallimg;
	String intro;
	/**
	 * attented starts false until setAttented is called.
	 */
	boolean attented;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getHobbyName() {
		return hobbyName;
	}

	public void setHobbyName(String hobbyName) {
		this.hobbyName = hobbyName;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getImgpath2() {
		return imgpath2;
	}

	public void setImgpath2(String imgpath2) {
		this.imgpath2 = imgpath2;
	}

	public String getSmallimg() {
		return smallimg;
	}

	public void setSmallimg(String smallimg) {
		this.smallimg = smallimg;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public boolean isAttented() {
		return attented;
	}

	public void setAttented(boolean attented) {
		this.attented = attented;
	}
}
