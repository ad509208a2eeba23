/*
 * Holds the same followed-post fields as the plain attention entry, plus name, comment and like
 * counts, and img_top. Every field has a setter, but only some have getters: fid, peopleintro and
 * postintro can only be written. commentnum and likenum are ints, so they can be shown or
 * incremented directly without parsing.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class AttentionWaterfallBean {
	int fid;
	String nikename;
	String ipath;
	String peopleintro;
	String postintro;
	int pid;
	String title;
	String company;
	String name;
	int commentnum;
	int likenum;
	String img_top;

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getNikename() {
		return nikename;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	public String getIpath() {
		return ipath;
	}

	public void setIpath(String ipath) {
		this.ipath = ipath;
	}

	public void setPeopleintro(String peopleintro) {
		this.peopleintro = peopleintro;
	}

	public void setPostintro(String postintro) {
		this.postintro = postintro;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
