/*
 * Holds a pageNo and pageSize, both set-only ints that default to 0.
 */
package com.jalteVik.HiMaster.bean.push;

public class LessonMinePushBean {
	int pageNo;
	int pageSize;

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
