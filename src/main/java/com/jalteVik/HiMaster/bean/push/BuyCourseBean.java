/*
 * Has the same four set-only int fields as BuyActivityBean, but is keyed by cid instead of aid;
 * unset values stay 0.
 */
package com.jalteVik.HiMaster.bean.push;

public class BuyCourseBean {
	int cid;
	int num;
	int score;
	int zfType;

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setZfType(int zfType) {
		this.zfType = zfType;
	}
}
