/*
 * Holds an aid, num, score and zfType for a purchase, all set-only ints defaulting to 0.
 */
package com.jalteVik.HiMaster.bean.push;

public class BuyActivityBean {
	int aid;
	int num;
	int score;
	int zfType;

	public void setAid(int aid) {
		this.aid = aid;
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
