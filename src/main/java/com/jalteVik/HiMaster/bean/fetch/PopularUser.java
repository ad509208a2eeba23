/*
 * Holds one user's uid, nikename and imgtop; each field keeps its Java default (0 or null) until
 * its setter runs.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class PopularUser {
	int uid;
	String nikename;
	String imgtop;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNikename() {
		return nikename;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	public String getImgtop() {
		return imgtop;
	}

	public void setImgtop(String imgtop) {
		this.imgtop = imgtop;
	}
}
