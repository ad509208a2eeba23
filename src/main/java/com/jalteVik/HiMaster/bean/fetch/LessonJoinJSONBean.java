package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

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
		}
	}
}
