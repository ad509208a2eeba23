package com.jalteVik.HiMaster.bean.fetch;

/**
 * Reply of user/queryMyScore.do: the user's M points (key spelled scope).
 */
public class ScoreJSONBean {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		String scope;

		public String getScope() {
			return scope;
		}
	}
}
