/*
 * Wraps a list of likes under data.list, each holding only an lid and an image path, both as text.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

public class CommentLikeJSONBean {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		List<CommentLikeBean> list;

		public List<CommentLikeBean> getList() {
			return list;
		}

		public static class CommentLikeBean {
			String lid;
			String img_path;

			public String getLid() {
				return lid;
			}

			public String getImg_path() {
				return img_path;
			}
		}
	}
}
