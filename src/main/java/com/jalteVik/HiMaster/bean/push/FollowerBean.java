/*
 * Holds four int values, tag, size, cid and id, all set-only and 0 until set.
 */
package com.jalteVik.HiMaster.bean.push;

public class FollowerBean {
	int tag;
	int size;
	int cid;
	int id;

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setId(int id) {
		this.id = id;
	}
}
