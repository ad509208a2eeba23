/*
 * Wraps a list of comments under data.list with getters only. getData() or getList() may return
 * null when the reply lacked that level, so a caller walking data.list must check both.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

public class CommentJSONBean {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		List<CommentBean> list;

		public List<CommentBean> getList() {
			return list;
		}

		public static class CommentBean {
			String post_comment_id;
			String uid;
			String nikename;
			String nikename1;
			/**
			 * parent_id is the only int here; the comment's own id post_comment_id is a String, so
			 * comparing a parent to a comment id needs a parse or conversion.
			 */
			int parent_id;
			String content;
			String timeintro;
			String ctime;
			String img_path;

			public String getPost_comment_id() {
				return post_comment_id;
			}

			public String getUid() {
				return uid;
			}

			public String getNikename() {
				return nikename;
			}

			public String getNikename1() {
				return nikename1;
			}

			public int getParent_id() {
				return parent_id;
			}

			public String getContent() {
				return content;
			}

			public String getTimeintro() {
				return timeintro;
			}

			public String getCtime() {
				return ctime;
			}

			public String getImg_path() {
				return img_path;
			}
		}
	}
}
