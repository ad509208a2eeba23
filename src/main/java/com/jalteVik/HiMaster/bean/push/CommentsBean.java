/*
 * Pairs a pid with content text, both fixed by the constructor.
 */
package com.jalteVik.HiMaster.bean.push;

public class CommentsBean {
	int pid;
	String content;

	public CommentsBean(int pid, String content) {
		this.pid = pid;
		this.content = content;
	}
}
