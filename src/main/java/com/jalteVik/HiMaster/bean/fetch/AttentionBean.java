/*
 * Holds one followed-post entry combining the poster's profile (nikename, ipath, peopleintro) with
 * one post (pid, postintro, title, company). fid, peopleintro, title and company have setters but
 * no getters, so outside the package they can be set but not read.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class AttentionBean {
	int fid;
	String nikename;
	String ipath;
	String peopleintro;
	String postintro;
	/**
	 * pid is an int here, while several reply beans in this package carry ids as text.
	 */
	int pid;
	String title;
	String company;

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

	public String getPostintro() {
		return postintro;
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

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
