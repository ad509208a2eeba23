/*
 * Carries only a mobile value, given to the constructor, with no setter.
 */
package com.jalteVik.HiMaster.bean.push;

public class CodeBean {
	String mobile;

	public CodeBean(String mobile) {
		this.mobile = mobile;
	}
}
