/*
 * Adds follow counts, sex, user type and order, card, coupon and credit counters on top of the
 * fields inherited from UserBean. Each added field is an int with plain accessors, so it reads 0
 * until set, and no value is checked or derived from another.
 */
package com.jalteVik.HiMaster.models.bean;

public class UserCenter extends UserBean {
	private int attentions;
	private int fans;

    private int sex;
    private int userType;
    private int orderNum;
    
    private int myOrderNum;
    private int myCardNum;
    private int myCouponNum;
    private int myCredit;
    
	/**
	 * The getter and setter for sex sit apart but use the same field; the value is stored as given
	 * with no range check.
	 */
	public int getSex() {
		return sex;
	}


	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public int getMyOrderNum() {
		return myOrderNum;
	}

	public void setMyOrderNum(int myOrderNum) {
		this.myOrderNum = myOrderNum;
	}

	public int getMyCardNum() {
		return myCardNum;
	}

	public void setMyCardNum(int myCardNum) {
		this.myCardNum = myCardNum;
	}

	public int getMyCouponNum() {
		return myCouponNum;
	}

	public void setMyCouponNum(int myCouponNum) {
		this.myCouponNum = myCouponNum;
	}

	public int getMyCredit() {
		return myCredit;
	}

	public void setMyCredit(int myCredit) {
		this.myCredit = myCredit;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getAttentions() {
		return attentions;
	}

	public void setAttentions(int attentions) {
		this.attentions = attentions;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

    
}
