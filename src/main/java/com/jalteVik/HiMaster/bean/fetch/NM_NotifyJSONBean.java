/*
 * Wraps notice rows under data.list, each with title, content, time text and an image, all Strings
 * with getters only.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

/**
 * Reply of info/notifyNew.do: system notices.
 */
public class NM_NotifyJSONBean {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		List<NotifyBean> list;

		public List<NotifyBean> getList() {
			return list;
		}

		public static class NotifyBean {
			String title;
			String content;
			String timeintro;
			String img_top;

			public String getTitle() {
				return title;
			}

			public String getContent() {
				return content;
			}

			public String getTimeintro() {
				return timeintro;
			}

			public String getImg_top() {
				return img_top;
			}
		}
	}
}
