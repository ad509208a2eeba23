/*
 * Holds one course row with getters and setters. price and market_price are doubles here, while
 * the other course beans carry price as text. ctime is a long. uid, like_count, market_price,
 * isAudit, ctime, cover, img_q, intro, province and city have only setters, so they cannot be read
 * back through this class.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class HisLessonBean {
	int course_id;
	String title;
	int uid;
	String address;
	String offset;
	String img_path;
	int sign_count;
	int like_count;
	double price;
	double market_price;
	/**
	 * isAudit is an int here, whereas the course detail and list beans keep the audit state as a
	 * String.
	 */
	int isAudit;
	long ctime;
	/**
	 * cover and img_q are plain ints with no range check in this class.
	 */
	int cover;
	int img_q;
	String intro;
	String province;
	String city;

	public int getCourse_id() {
		return course_id;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public int getSign_count() {
		return sign_count;
	}

	public void setSign_count(int sign_count) {
		this.sign_count = sign_count;
	}

	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setMarket_price(double market_price) {
		this.market_price = market_price;
	}

	public void setIsAudit(int isAudit) {
		this.isAudit = isAudit;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public void setCover(int cover) {
		this.cover = cover;
	}

	public void setImg_q(int img_q) {
		this.img_q = img_q;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
