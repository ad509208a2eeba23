/*
 * Pairs a uid, held as a String here, with content text.
 */
package com.jalteVik.HiMaster.bean.push;

public class PrivateLetterBean {
	String uid;
	String content;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
