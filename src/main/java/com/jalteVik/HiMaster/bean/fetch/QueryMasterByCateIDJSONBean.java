/*
 * Masters are reached through getData().getList(); data and list start null, so either call can
 * return null.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

/**
 * Reply of category/queryUserById.do: masters of a category; id "0" means not followed.
 */
public class QueryMasterByCateIDJSONBean {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		List<QueryMasterByCateIDBean> list;

		public List<QueryMasterByCateIDBean> getList() {
			return list;
		}

		public static class QueryMasterByCateIDBean {
			int uid;
			String id;
			String nikename;
			String img_top;

			public int getUid() {
				return uid;
			}

			public String getId() {
				return id;
			}

			/**
			 * The only setter in the entries: id can be rewritten after reading, while uid,
			 * nikename and img_top stay read-only.
			 */
			public void setId(String id) {
				this.id = id;
			}

			public String getNikename() {
				return nikename;
			}

			public String getImg_top() {
				return img_top;
			}
		}
	}
}
