/*
 * Holds message rows directly as a list under data, with no inner Data wrapper; id and uid are
 * ints and the content and avatar are text.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

public class MessageStateJSONBean {
	List<MessageStateBean> data;

	public List<MessageStateBean> getData() {
		return data;
	}

	public static class MessageStateBean {
		int id;
		int uid;
		String content;
		String img_top;

		public int getId() {
			return id;
		}

		public int getUid() {
			return uid;
		}

		public String getContent() {
			return content;
		}

		public String getImg_top() {
			return img_top;
		}
	}
}
