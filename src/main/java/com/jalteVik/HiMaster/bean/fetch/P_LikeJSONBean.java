/*
 * Wraps liked-picture rows under data.list, each with a pid and an image path, both as text.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

/**
 * Reply of user/queryUserLikePost2.do: the pictures a user liked.
 */
public class P_LikeJSONBean {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		List<P_LikeBean> list;

		public List<P_LikeBean> getList() {
			return list;
		}

		public static class P_LikeBean {
			String pid;
			String ipath;

			public String getPid() {
				return pid;
			}

			public String getIpath() {
				return ipath;
			}
		}
	}
}
