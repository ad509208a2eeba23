/*
 * Holds one post's pid, image path, title and ctime. ctime is text and title and ctime have only
 * setters, so of these four only pid and ipath can be read back.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class HotRecomPost {
	String ctime;
	String ipath;
	int pid;
	String title;

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getIpath() {
		return ipath;
	}

	public void setIpath(String ipath) {
		this.ipath = ipath;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
