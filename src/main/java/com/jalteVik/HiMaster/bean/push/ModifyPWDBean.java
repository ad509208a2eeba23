/*
 * Holds a single newpwd1 string behind a plain getter and setter.
 */
package com.jalteVik.HiMaster.bean.push;

public class ModifyPWDBean {
	String newpwd1;

	public String getNewpwd1() {
		return newpwd1;
	}

	public void setNewpwd1(String newpwd1) {
		this.newpwd1 = newpwd1;
	}
	
	
}
