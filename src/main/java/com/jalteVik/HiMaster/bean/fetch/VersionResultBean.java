/*
 * Holds versionName, versionNum, versionUrl, versionContent and isNew; the name and number can be
 * set but have no getter.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class VersionResultBean {
	String versionName;
	String versionNum;
	String versionUrl;
	String versionContent;
	/**
	 * isNew is an int flag that defaults to 0 when unset.
	 */
	int isNew;

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	public String getVersionContent() {
		return versionContent;
	}

	public void setVersionContent(String versionContent) {
		this.versionContent = versionContent;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
}
