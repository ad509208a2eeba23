/*
 * Write-only page request: pageNo and pageSize have setters but no getters and no range check.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class PageNoBean {
	int pageNo;
	int pageSize;

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
