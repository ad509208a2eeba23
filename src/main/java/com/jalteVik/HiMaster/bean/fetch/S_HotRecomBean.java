/*
 * Holds one user (uid, nikename, img_top, id) together with two lists, category and post, of
 * HotRecomCategory and HotRecomPost entries.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.ArrayList;

public class S_HotRecomBean {
	int uid;
	String nikename;
	String img_top;
	String id;
	/**
	 * The setters store the list object passed in, so later changes the caller makes to it show up
	 * through the getter; both lists are null until set.
	 */
	ArrayList<HotRecomCategory> category;
	ArrayList<HotRecomPost> post;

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

	public String getImg_top() {
		return img_top;
	}

	public void setImg_top(String img_top) {
		this.img_top = img_top;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ArrayList<HotRecomCategory> getCategory() {
		return category;
	}

	public void setCategory(ArrayList<HotRecomCategory> category) {
		this.category = category;
	}

	public ArrayList<HotRecomPost> getPost() {
		return post;
	}

	public void setPost(ArrayList<HotRecomPost> post) {
		this.post = post;
	}
}
