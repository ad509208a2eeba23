/*
 * Pairs a code string with a newpwd1 string; both stay null until their setters run.
 */
package com.jalteVik.HiMaster.bean.push;

public class RetrievePWDBean {
	String code;
	String newpwd1;

	public String getNewpwd1() {
		return newpwd1;
	}

	public void setNewpwd1(String newpwd1) {
		this.newpwd1 = newpwd1;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	
}
