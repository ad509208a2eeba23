/*
 * Holds one user's uid, nikename, id, identity, shineMark, intro and img_top. identity and
 * shineMark have setters but no getters, so outside this package they can be set but not read.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class QueryNiknameBean {
	int uid;
	String nikename;
	/**
	 * id is kept apart from uid; both are ints that default to 0.
	 */
	int id;
	String identity;
	int shineMark;
	String intro;
	String img_top;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNikename() {
		return nikename;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setShineMark(int shineMark) {
		this.shineMark = shineMark;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getImg_top() {
		return img_top;
	}

	public void setImg_top(String img_top) {
		this.img_top = img_top;
	}
}
