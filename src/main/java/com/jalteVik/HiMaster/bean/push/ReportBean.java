/*
 * Pairs an int pid with content text, both set through setters.
 */
package com.jalteVik.HiMaster.bean.push;

public class ReportBean {
	int pid;
	String content;

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
