/*
 * Holds mobile and pwd together with version_type and version_num; version_type is an int while
 * version_num is text, and all four are set-only.
 */
package com.jalteVik.HiMaster.bean.push;

public class LoginBean {
	String mobile;
	String pwd;
	int version_type;
	String version_num;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setVersion_type(int version_type) {
		this.version_type = version_type;
	}

	public void setVersion_num(String version_num) {
		this.version_num = version_num;
	}
}
