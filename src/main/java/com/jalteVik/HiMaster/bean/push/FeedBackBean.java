/*
 * Holds a title and body through setters only; both start null.
 */
package com.jalteVik.HiMaster.bean.push;

public class FeedBackBean {
	String title;
	String body;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
