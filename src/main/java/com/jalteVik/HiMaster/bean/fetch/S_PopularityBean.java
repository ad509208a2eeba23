/*
 * Groups PopularUser entries under one cid and name. setUserList keeps the given list itself, so
 * edits to that list show through getUserList, and the list is null until set.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.ArrayList;

public class S_PopularityBean {
	int cid;
	String name;
	ArrayList<PopularUser> userList;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<PopularUser> getUserList() {
		return userList;
	}

	public void setUserList(ArrayList<PopularUser> userList) {
		this.userList = userList;
	}
}
