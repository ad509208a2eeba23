/*
 * Collects the values for a new class: title, intro, place (address, province, city, offset),
 * prices, maxNum, start date and time, and image paths. It has setters only, so no method reads
 * the values back.
 */
package com.jalteVik.HiMaster.bean.push;

import java.util.ArrayList;

public class AddClassBean {
	String title;
	String intro;
	String address;
	String province;
	String city;
	String offset;
	/**
	 * price and market_price are doubles, so amounts such as 0.1 are held as binary
	 * approximations.
	 */
	double price;
	double market_price;
	int maxNum;
	String s_date;
	String s_time;
	ArrayList<Img> images;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIntro(String intro) {
		this.intro = intro;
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

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setMarket_price(double market_price) {
		this.market_price = market_price;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public void setS_date(String s_date) {
		this.s_date = s_date;
	}

	public void setS_time(String s_time) {
		this.s_time = s_time;
	}

	public void setImages(ArrayList<Img> images) {
		this.images = images;
	}

	public static class Img {
		String path;

		public void setPath(String path) {
			this.path = path;
		}
	}
}
