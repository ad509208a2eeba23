/*
 * Holds pageNo and pageSize with a nikename string; the ints default to 0 and nikename to null.
 */
package com.jalteVik.HiMaster.bean.push;

public class PageNoNikeNameSizeBean {
	int pageNo;
	int pageSize;
	String nikename;

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}
}
