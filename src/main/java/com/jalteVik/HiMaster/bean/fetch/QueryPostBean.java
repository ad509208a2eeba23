/*
 * Holds one post: its post_id, title, nikename, img_path, img_top, company and its comment and
 * like counts. intro and name can be set but have no getters, so only code in this package can
 * read them, through the fields directly.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class QueryPostBean {
	int post_id;
	String nikename;
	String img_path;
	String intro;
	String title;
	String company;
	String name;
	/**
	 * The counts are ints that default to 0, so a post whose counts were never set reads as having
	 * no comments or likes.
	 */
	int comment_count;
	int like_count;
	String img_top;

	public int getPost_id() {
		return post_id;
	}

	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}

	public String getNikename() {
		return nikename;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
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

	public void setName(String name) {
		this.name = name;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public int getLike_count() {
		return like_count;
	}

	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public String getImg_top() {
		return img_top;
	}

	public void setImg_top(String img_top) {
		this.img_top = img_top;
	}
}
