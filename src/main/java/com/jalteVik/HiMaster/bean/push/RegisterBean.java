/*
 * Holds code, nikename, mobile, pwd and putcode as set-only Strings; it matches RegistBean except
 * that it has no sex field.
 */
package com.jalteVik.HiMaster.bean.push;

public class RegisterBean {
	String code;
	String nikename;
	String mobile;
	String pwd;
	String putcode;

	public void setCode(String code) {
		this.code = code;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setPutcode(String putcode) {
		this.putcode = putcode;
	}
}
