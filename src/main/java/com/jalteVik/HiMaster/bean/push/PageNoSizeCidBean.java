/*
 * Holds pageNo and pageSize plus a cid, all set-only ints defaulting to 0.
 */
package com.jalteVik.HiMaster.bean.push;

public class PageNoSizeCidBean {
	int pageNo;
	int pageSize;
	int cid;

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}
}
