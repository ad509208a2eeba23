/*
 * Wraps a page of course list rows under data.list with getters only. Each row carries both the
 * teacher's avatar (img_top) and the course images (img_path). Its ids and price are Strings,
 * while sign_count and is_hot are ints.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

public class LessonJSONBean {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		List<LessonBean> list;

		public List<LessonBean> getList() {
			return list;
		}

		public static class LessonBean {
			String course_id;
			String title;
			String uid;
			String nikename;
			String img_top;
			String img_path;
			String address;
			String offset;
			String price;
			int sign_count;
			String company;
			String intro;
			/**
			 * An int flag with no range check in this class.
			 */
			int is_hot;

			public String getCourse_id() {
				return course_id;
			}

			public String getTitle() {
				return title;
			}

			public String getUid() {
				return uid;
			}

			public String getNikename() {
				return nikename;
			}

			public String getImg_top() {
				return img_top;
			}

			public String getImg_path() {
				return img_path;
			}

			public String getAddress() {
				return address;
			}

			public String getOffset() {
				return offset;
			}

			public String getPrice() {
				return price;
			}

			public int getSign_count() {
				return sign_count;
			}

			public String getCompany() {
				return company;
			}

			public String getIntro() {
				return intro;
			}

			public int getIs_hot() {
				return is_hot;
			}
		}
	}
}
