/*
 * Holds pageNo and pageSize plus a uid, all set-only ints defaulting to 0.
 */
package com.jalteVik.HiMaster.bean.push;

public class PageNoSizeUidBean {
	int pageNo;
	int pageSize;
	int uid;

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
