package com.jalteVik.HiMaster.bean.push;

import java.util.List;

/**
 * Reply of course/querySignCourseMinemany.do: the user's orders; type 1 is a course, else an
 * activity (course_id then holds the activity id).
 */
public class LessonOrderJSONBean {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		List<LessonOrderBean> list;

		public List<LessonOrderBean> getList() {
			return list;
		}

		public static class LessonOrderBean {
			String course_id;
			String order_id;
			String title;
			String img_path;
			int num;
			int type;
			int uid;
			String zf_time;

			public String getCourse_id() {
				return course_id;
			}

			public String getOrder_id() {
				return order_id;
			}

			public String getTitle() {
				return title;
			}

			public String getImg_path() {
				return img_path;
			}

			public int getNum() {
				return num;
			}

			public int getType() {
				return type;
			}

			public int getUid() {
				return uid;
			}

			public String getZf_time() {
				return zf_time;
			}
		}
	}
}
