/*
 * Holds paging values (pageNo, pageSize) and filter values: province, interest, master, pop, sex
 * and a lng, lat position.
 */
package com.jalteVik.HiMaster.bean.push;

public class QueryLessonAndActivityBean {
	int pageNo;
	int pageSize;
	String province;
	String interest;
	String master;
	String pop;
	/**
	 * lng and lat are Strings, so a caller must format coordinates as text; unset filters stay
	 * null rather than empty.
	 */
	String lng;
	String lat;
	String sex;

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	public void setPop(String pop) {
		this.pop = pop;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
