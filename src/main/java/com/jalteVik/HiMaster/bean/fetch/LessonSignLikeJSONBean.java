package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

/**
 * Reply of the sign-up and like user lists of a course or activity; flag "0" means not followed.
 */
public class LessonSignLikeJSONBean {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		List<LessonSignLikeBean> list;

		public List<LessonSignLikeBean> getList() {
			return list;
		}

		public static class LessonSignLikeBean {
			String uid;
			String nikename;
			String job;
			String img_top;
			String flag;

			public String getUid() {
				return uid;
			}

			public String getNikename() {
				return nikename;
			}

			public String getJob() {
				return job;
			}

			public String getImg_top() {
				return img_top;
			}

			public String getFlag() {
				return flag;
			}

			public void setFlag(String flag) {
				this.flag = flag;
			}
		}
	}
}
