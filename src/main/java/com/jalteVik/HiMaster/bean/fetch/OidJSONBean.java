package com.jalteVik.HiMaster.bean.fetch;

/**
 * Reply of course/buyCourse.do and activity/doBuyActivity.do: the new order's id.
 */
public class OidJSONBean {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		String oid;

		public String getOid() {
			return oid;
		}
	}
}
