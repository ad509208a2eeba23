/*
 * Wraps one course's detail reply as a nested Data object with getters only. Counts, price and
 * ctime come as Strings and need parsing. is_second, is_start and courseStatu are ints. Unlike the
 * activity detail, is_audit here is a String.
 */
package com.jalteVik.HiMaster.bean.fetch;

/**
 * Reply of course/courseInfoId.do. img_path is JSON text ({"img_path":[{"path":..}]}), offset
 * "lng,lat", ctime in ms, is_audit "2" = withdrawn, flag "1" = liked by me.
 */
public class LessonDetailJSONBean {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		String course_id;
		String title;
		String uid;
		String img_path;
		String sign_count;
		String maxNum;
		String like_count;
		String ctime;
		String price;
		String address;
		String intro;
		String offset;
		/**
		 * These three state fields are ints with no range check in this class.
		 */
		int is_second;
		int is_start;
		int courseStatu;
		/**
		 * is_audit is a String, so the withdrawn check must be "2".equals(...), not an int
		 * comparison.
		 */
		String is_audit;
		String flag;

		public String getCourse_id() {
			return course_id;
		}

		public String getTitle() {
			return title;
		}

		public String getUid() {
			return uid;
		}

		public String getImg_path() {
			return img_path;
		}

		public String getSign_count() {
			return sign_count;
		}

		public String getMaxNum() {
			return maxNum;
		}

		public String getLike_count() {
			return like_count;
		}

		public String getCtime() {
			return ctime;
		}

		public String getPrice() {
			return price;
		}

		public String getAddress() {
			return address;
		}

		public String getIntro() {
			return intro;
		}

		public String getOffset() {
			return offset;
		}

		public int getIs_second() {
			return is_second;
		}

		public int getIs_start() {
			return is_start;
		}

		public int getCourseStatu() {
			return courseStatu;
		}

		public String getIs_audit() {
			return is_audit;
		}

		public String getFlag() {
			return flag;
		}
	}
}
