/*
 * Holds the fields of one login request: nikename, weiboId, a numeric version_type and a string
 * version_num. Each field has its own getter and setter with no checks, so a field left unset
 * reads as null, or 0 for version_type.
 */
package com.jalteVik.HiMaster.bean.push;

public class LoginSinaWeiBoBean {
	String nikename;
	String weiboId;
	int version_type;
	String version_num;

	public String getNikename() {
		return nikename;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	public String getWeiboId() {
		return weiboId;
	}

	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}

	public int getVersion_type() {
		return version_type;
	}

	public void setVersion_type(int version_type) {
		this.version_type = version_type;
	}

	public String getVersion_num() {
		return version_num;
	}

	public void setVersion_num(String version_num) {
		this.version_num = version_num;
	}

}
