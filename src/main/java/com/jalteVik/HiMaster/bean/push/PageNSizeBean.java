/*
 * Holds tag, id and size as set-only ints, each 0 until set.
 */
package com.jalteVik.HiMaster.bean.push;

public class PageNSizeBean {
	int tag;
	int id;
	int size;

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
