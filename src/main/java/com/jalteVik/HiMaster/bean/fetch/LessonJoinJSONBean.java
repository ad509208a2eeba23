package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

/**
 * Reply of course/queryOtherSignCourse.do and queryOtherLoveCourse.do: the courses a user joined
 * or liked, one course row each (img_path is JSON text).
 */
public class LessonJoinJSONBean {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		List<LessonJoinBean> list;

		public List<LessonJoinBean> getList() {
			return list;
		}

		public static class LessonJoinBean {
			String course_id;
			String title;
			String address;
			int sign_count;
			String price;
			String img_path;

			public String getCourse_id() {
				return course_id;
			}

			public String getTitle() {
				return title;
			}

			public String getAddress() {
				return address;
			}

			public int getSign_count() {
				return sign_count;
			}

			public String getPrice() {
				return price;
			}

			public String getImg_path() {
				return img_path;
			}
		}
	}
}
