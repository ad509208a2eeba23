/*
 * Holds chat rows directly as a list under data, with no inner Data wrapper and no paging list.
 * mid is an int and uid a String.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

public class FollowerChatJSONBean {
	List<FollowerChatBean> data;

	public List<FollowerChatBean> getData() {
		return data;
	}

	public static class FollowerChatBean {
		int mid;
		String uid;
		String content;
		String img_top;

		public int getMid() {
			return mid;
		}

		public String getUid() {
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
