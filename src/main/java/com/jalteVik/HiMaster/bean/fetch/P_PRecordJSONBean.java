/*
 * Wraps picture post rows under data.list, each with pid, ctime, intro and image path, all as text
 * with getters only.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

/**
 * Reply of user/queryUserPost2.do: a user's picture posts.
 */
public class P_PRecordJSONBean {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		List<P_PRecordBean> list;

		public List<P_PRecordBean> getList() {
			return list;
		}

		public static class P_PRecordBean {
			String pid;
			String ctime;
			String intro;
			String ipath;

			public String getPid() {
				return pid;
			}

			public String getCtime() {
				return ctime;
			}

			public String getIntro() {
				return intro;
			}

			public String getIpath() {
				return ipath;
			}
		}
	}
}
