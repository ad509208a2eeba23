/*
 * Holds one category as an int cid and a name; cid can be set but has no getter.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class HotRecomCategory {
	int cid;
	String name;

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
