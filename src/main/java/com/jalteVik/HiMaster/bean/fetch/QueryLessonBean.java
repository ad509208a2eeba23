/*
 * Holds one course entry: its id, title, the poster's nikename, pictures, place, price and counts.
 * Every field starts at its Java default (0 or null) until set. intro, name, comment_count,
 * like_count and ctime have setters but no getters, so outside this package they can be written
 * but not read back.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class QueryLessonBean {
	int course_id;
	String title;
	String nikename;
	String img_path;
	String intro;
	String company;
	String name;
	int comment_count;
	int like_count;
	String img_top;
	String ctime;
	String address;
	/**
	 * price is kept as text, so any formatting or parsing of the amount is left to the code that
	 * reads it.
	 */
	String price;
	/**
	 * sign_count stays 0 if never set, which cannot be told apart from a real count of zero.
	 */
	int sign_count;
	String flag;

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

	public String getNikename() {
		return nikename;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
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

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public String getImg_top() {
		return img_top;
	}

	public void setImg_top(String img_top) {
		this.img_top = img_top;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getSign_count() {
		return sign_count;
	}

	public void setSign_count(int sign_count) {
		this.sign_count = sign_count;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
