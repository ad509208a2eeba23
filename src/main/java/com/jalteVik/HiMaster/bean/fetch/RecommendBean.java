/*
 * Holds a post id (pid), title, img_path and company together with a user's nikename, uid, name
 * and intro; uid, name and intro have setters only, so no getter reads them back.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class RecommendBean {
	int uid;
	String nikename;
	String name;
	String img_path;
	String intro;
	/**
	 * pid defaults to 0 when unset.
	 */
	int pid;
	String title;
	String company;

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNikename() {
		return nikename;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
