/*
 * Holds one user row with uid, id, nikename, img_top, life_picture, mobile and sex; only uid,
 * nikename and img_top can be read back through getters.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class QueryUserByCateIdBean {
	int uid;
	int id;
	String nikename;
	String img_top;
	String life_picture;
	String mobile;
	/**
	 * sex is an int code, and nothing here defines what each value means.
	 */
	int sex;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNikename() {
		return nikename;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	public String getImg_top() {
		return img_top;
	}

	public void setImg_top(String img_top) {
		this.img_top = img_top;
	}

	public void setLife_picture(String life_picture) {
		this.life_picture = life_picture;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
