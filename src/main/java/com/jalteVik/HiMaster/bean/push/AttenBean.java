/*
 * Holds a single fid string behind a plain getter and setter.
 */
package com.jalteVik.HiMaster.bean.push;

public class AttenBean {
	String fid;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}
	
	
}
