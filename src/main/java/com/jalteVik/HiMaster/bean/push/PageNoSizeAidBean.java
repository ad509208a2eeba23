/*
 * Holds pageNo and pageSize plus an aid, all set-only ints defaulting to 0.
 */
package com.jalteVik.HiMaster.bean.push;

public class PageNoSizeAidBean {
	int pageNo;
	int pageSize;
	int aid;

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}
}
