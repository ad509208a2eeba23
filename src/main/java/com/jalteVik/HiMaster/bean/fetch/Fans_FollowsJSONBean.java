/*
 * Wraps a list of follow or fan rows under data.list. uid is an int while id is a String, so the
 * two must not be compared directly.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

/**
 * Reply of user/follows.do, otherFollows.do and otherFans.do; id "0" means not followed.
 */
public class Fans_FollowsJSONBean {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		List<Fans_FollowsBean> list;

		public List<Fans_FollowsBean> getList() {
			return list;
		}

		public static class Fans_FollowsBean {
			int uid;
			String id;
			String nikename;
			String intro;
			String img_path;

			public int getUid() {
				return uid;
			}

			public String getId() {
				return id;
			}

			/**
			 * The only setter in this file, so a row's id can be changed in place after parsing,
			 * for example to "0" to mark the user as no longer followed.
			 */
			public void setId(String id) {
				this.id = id;
			}

			public String getNikename() {
				return nikename;
			}

			public String getIntro() {
				return intro;
			}

			public String getImg_path() {
				return img_path;
			}
		}
	}
}
