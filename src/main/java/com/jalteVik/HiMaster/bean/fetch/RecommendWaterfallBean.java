/*
 * Holds the same post and user fields as RecommendBean plus linkurl, commentnum, likenum and
 * img_top, and here name can be read back too; uid and intro still have setters only.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class RecommendWaterfallBean {
	int uid;
	String nikename;
	String name;
	String img_path;
	String intro;
	int pid;
	/**
	 * linkurl is a plain String, and nothing here checks that it is a well-formed address.
	 */
	String linkurl;
	String title;
	String company;
	/**
	 * commentnum and likenum are ints that default to 0, so an unset count reads as zero.
	 */
	int commentnum;
	int likenum;
	/**
	 * img_top is stored apart from img_path, so the two pictures are set and read independently.
	 */
	String img_top;

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNikename() {
		return nikename;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	public String getName() {
		return name;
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

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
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

	public int getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}

	public int getLikenum() {
		return likenum;
	}

	public void setLikenum(int likenum) {
		this.likenum = likenum;
	}

	public String getImg_top() {
		return img_top;
	}

	public void setImg_top(String img_top) {
		this.img_top = img_top;
	}
}
