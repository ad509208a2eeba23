/*
 * Wraps a user's course list under data.list. The same row class holds either a server course row
 * or a locally made section title row. Title rows come only from the three-argument constructor.
 * type and layoutType can be changed later through their setters, so a list can retag rows after
 * parsing.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

/**
 * Reply of course/queryCourseByMyUid.do and queryCourseByUid.do. isAudit: "0" waiting, "1" online,
 * "2" offline, "3" rejected. type 1 marks a section title row added by the list (not sent by
 * the server), layoutType the row layout.
 */
public class LessonMineJSONBean {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		List<LessonMineBean> list;

		public List<LessonMineBean> getList() {
			return list;
		}

		public static class LessonMineBean {
			String course_id;
			String title;
			String address;
			int sign_count;
			String ctime;
			String img_path;
			String isAudit;
			int type;
			int layoutType;
			String sectionName;

			/**
			 * Makes a section title row. All course fields stay null, and sign_count stays 0.
			 * Declaring this constructor also removes the implicit no-argument constructor.
			 */
			public LessonMineBean(int type, int layoutType, String sectionName) {
				this.type = type;
				this.layoutType = layoutType;
				this.sectionName = sectionName;
			}

			public String getCourse_id() {
				return course_id;
			}

			public String getTitle() {
				return title;
			}

			public String getAddress() {
				return address;
			}

			public int getSign_count() {
				return sign_count;
			}

			public String getCtime() {
				return ctime;
			}

			public String getImg_path() {
				return img_path;
			}

			public String getIsAudit() {
				return isAudit;
			}

			public int getType() {
				return type;
			}

			/**
			 * Lets a parsed server row be retagged; a server row starts with type 0 and layoutType
			 * 0 unless the reply sets them.
			 */
			public void setType(int type) {
				this.type = type;
			}

			public int getLayoutType() {
				return layoutType;
			}

			public void setLayoutType(int layoutType) {
				this.layoutType = layoutType;
			}

			public String getSectionName() {
				return sectionName;
			}
		}
	}
}
