/*
 * Wraps one activity's detail reply as a single nested Data object with getters only. Almost every
 * value, including counts and price, arrives as a String, so callers must parse them before doing
 * arithmetic. is_audit is the only int.
 */
package com.jalteVik.HiMaster.bean.fetch;

/**
 * Reply of activity/queryActivityDetailId.do. img_path is JSON text ({"img_path":[{"path":..}]}),
 * offset "lng,lat", times in ms, is_audit 2 = withdrawn, flag "1" = liked by me.
 */
public class ActivityDetailJSONBean {
	/**
	 * Stays null when the reply carried no data object, so getData() can return null.
	 */
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		String title;
		String uid;
		String img_path;
		String sign_count;
		String maxNum;
		String like_count;
		String starttime;
		String endtime;
		String ctime;
		String price;
		String address;
		String intro;
		String offset;
		/**
		 * Unlike the other fields, this is an int, so the withdrawn check compares against 2
		 * rather than "2".
		 */
		int is_audit;
		String flag;

		public String getTitle() {
			return title;
		}

		public String getUid() {
			return uid;
		}

		public String getImg_path() {
			return img_path;
		}

		public String getSign_count() {
			return sign_count;
		}

		public String getMaxNum() {
			return maxNum;
		}

		public String getLike_count() {
			return like_count;
		}

		public String getStarttime() {
			return starttime;
		}

		public String getEndtime() {
			return endtime;
		}

		public String getCtime() {
			return ctime;
		}

		public String getPrice() {
			return price;
		}

		public String getAddress() {
			return address;
		}

		public String getIntro() {
			return intro;
		}

		public String getOffset() {
			return offset;
		}

		public int getIs_audit() {
			return is_audit;
		}

		public String getFlag() {
			return flag;
		}
	}
}
