/*
 * Carries one code value as a String, null until set.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class ResCodeBean {
	String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
