/*
 * Holds one suggested user to follow: an int uid, profile text, an int flag, a category name and a
 * list of that user's posts reused from HotRecomPost. name has only a setter. post may be null
 * when never set, so callers iterating it must check.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.ArrayList;

public class PayAttenInterestManBean {
	int uid;
	String nikename;
	String name;
	String img_top;
	int flag;
	String category;
	ArrayList<HotRecomPost> post;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImg_top(String img_top) {
		this.img_top = img_top;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setPost(ArrayList<HotRecomPost> post) {
		this.post = post;
	}

	public String getNikename() {
		return nikename;
	}

	public String getImg_top() {
		return img_top;
	}

	public int getFlag() {
		return flag;
	}

	public String getCategory() {
		return category;
	}

	public ArrayList<HotRecomPost> getPost() {
		return post;
	}
}
