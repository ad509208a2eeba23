/*
 * Holds a single int uid, which reads as 0 until setUid is called.
 */
package com.jalteVik.HiMaster.bean.push;

public class UidBean {
	int uid;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
	
	
}
