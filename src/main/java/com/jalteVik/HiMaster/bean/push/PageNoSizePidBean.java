/*
 * Holds pageNo and pageSize plus a pid, all set-only ints defaulting to 0.
 */
package com.jalteVik.HiMaster.bean.push;

public class PageNoSizePidBean {
	int pageNo;
	int pageSize;
	int pid;

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}
}
