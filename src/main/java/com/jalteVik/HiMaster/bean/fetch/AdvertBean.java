/*
 * Write-only holder of an advert's uid, title and image path; it has no getters, so it is read
 * only through direct field access from within the package.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class AdvertBean {
	int uid;
	String title;
	String img_path;

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}
}
