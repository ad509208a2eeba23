/*
 * Pairs a pid and uid with an img_path; uid has a setter but no getter, so callers cannot read it
 * back.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class S_HotRecordBean {
	int pid;
	int uid;
	String img_path;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}
}
