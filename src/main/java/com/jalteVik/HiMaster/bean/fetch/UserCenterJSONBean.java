/*
 * The reply's payload sits in data as a UserCenterBean, reached through getData(), which returns
 * null if data was never filled. Every profile value, counts included, is a String. Only nikename,
 * intro and itop have setters, so they are the only fields that can be changed after reading.
 */
package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

public class UserCenterJSONBean {
	UserCenterBean data;

	public UserCenterBean getData() {
		return data;
	}

	public static class UserCenterBean {
		String uid;
		String nikename;
		String identity;
		String intro;
		String itop;
		String backimg;
		String company;
		String specialty;
		String lpicture;
		String jyvalue;
		/**
		 * isFollow, post, funs, follow and like are text, so code that compares or adds them must
		 * parse them first.
		 */
		String isFollow;
		String post;
		String funs;
		String follow;
		String like;
		/**
		 * Each CategoryImg holds only a smallipath; the list is null when absent.
		 */
		List<CategoryImg> categoryImg;

		public String getUid() {
			return uid;
		}

		public String getNikename() {
			return nikename;
		}

		public void setNikename(String nikename) {
			this.nikename = nikename;
		}

		public String getIdentity() {
			return identity;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public String getItop() {
			return itop;
		}

		public void setItop(String itop) {
			this.itop = itop;
		}

		public String getBackimg() {
			return backimg;
		}

		public String getCompany() {
			return company;
		}

		public String getSpecialty() {
			return specialty;
		}

		public String getLpicture() {
			return lpicture;
		}

		public String getJyvalue() {
			return jyvalue;
		}

		public String getIsFollow() {
			return isFollow;
		}

		public String getPost() {
			return post;
		}

		public String getFuns() {
			return funs;
		}

		public String getFollow() {
			return follow;
		}

		public String getLike() {
			return like;
		}

		public List<CategoryImg> getCategoryImg() {
			return categoryImg;
		}

		public static class CategoryImg {
			String smallipath;

			public String getSmallipath() {
				return smallipath;
			}
		}
	}
}
