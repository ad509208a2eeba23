/*
 * Holds profile values: intro, nikename, job, sex, img_top and ipath; sex is an int while the rest
 * are Strings, and all are set-only.
 */
package com.jalteVik.HiMaster.bean.push;

public class UserInfoSettingBean {
	String intro;
	String nikename;
	String job;
	int sex;
	String img_top;
	String ipath;

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setImg_top(String img_top) {
		this.img_top = img_top;
	}

	public void setIpath(String ipath) {
		this.ipath = ipath;
	}
}
