/*
 * Wraps a page of message rows under data.list. Each row carries a type code and comtypeId, so a
 * caller picks what to open from the pair. All ids are ints here, unlike many other reply beans.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

/**
 * Reply of user/queryMessageAll.do. type: 1 private letter, 2 course comment, 3 course detail,
 * 4 course followers, 5 activity comment, 6 picture comment; comtypeId is that item's id.
 */
public class NM_MessageJSONBean {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		List<MessageBean> list;

		public List<MessageBean> getList() {
			return list;
		}

		public static class MessageBean {
			int type;
			int id;
			int uid;
			int b_uid;
			int comtypeId;
			String title;
			String nikename;
			String img_top;
			String content;
			String timeintro;
			int readCount;

			public int getType() {
				return type;
			}

			public int getId() {
				return id;
			}

			public int getUid() {
				return uid;
			}

			public int getB_uid() {
				return b_uid;
			}

			public int getComtypeId() {
				return comtypeId;
			}

			public String getTitle() {
				return title;
			}

			public String getNikename() {
				return nikename;
			}

			public String getImg_top() {
				return img_top;
			}

			public String getContent() {
				return content;
			}

			public String getTimeintro() {
				return timeintro;
			}

			public int getReadCount() {
				return readCount;
			}

			/**
			 * The only setter, so a row's unread count can be changed in place, for example
			 * cleared after opening, without parsing the reply again.
			 */
			public void setReadCount(int readCount) {
				this.readCount = readCount;
			}
		}
	}
}
