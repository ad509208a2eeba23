/*
 * Holds one activity row as plain fields with getters and setters. Several fields (province, city,
 * intro, market_price, maxNum, like_count, the four times, is_audit, sort, type, view) have only
 * setters, so they can be written but not read back through this class. The fields are
 * package-private, so code in bean.fetch can reach them directly. Prices are mixed: price is an
 * int while market_price is text.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class ActivityBean {
	int activity_id;
	String title;
	String address;
	String province;
	String city;
	String offset;
	String img_path;
	String intro;
	int price;
	String market_price;
	int sign_count;
	int maxNum;
	int like_count;
	/**
	 * The four times are kept as long values. The class itself applies no unit or range check.
	 */
	long starttime;
	long endtime;
	long bm_end_time;
	long fabu_time;
	int is_audit;
	int sort;
	int type;
	int view;

	public int getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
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

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public int getSign_count() {
		return sign_count;
	}

	public void setSign_count(int sign_count) {
		this.sign_count = sign_count;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public void setBm_end_time(long bm_end_time) {
		this.bm_end_time = bm_end_time;
	}

	public void setFabu_time(long fabu_time) {
		this.fabu_time = fabu_time;
	}

	public void setIs_audit(int is_audit) {
		this.is_audit = is_audit;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setView(int view) {
		this.view = view;
	}
}
