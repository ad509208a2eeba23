package com.jalteVik.HiMaster.bean.fetch;

import java.util.List;

/**
 * Reply of user/queryCode.do: the user's invite codes; is_used "0" means still free.
 */
public class InviteCodeJSONBean {
	List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		String invite_code;
		String is_used;

		public String getInvite_code() {
			return invite_code;
		}

		public String getIs_used() {
			return is_used;
		}
	}
}
