/*
 * Holds a single img string behind a plain getter and setter.
 */
package com.jalteVik.HiMaster.bean.push;

public class ImageUploadBean {
	String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
	
}
