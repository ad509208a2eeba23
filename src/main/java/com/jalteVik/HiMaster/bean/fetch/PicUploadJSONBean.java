/*
 * Holds a single String data value from an upload reply, with only a getter.
 */
package com.jalteVik.HiMaster.bean.fetch;

public class PicUploadJSONBean {
	String data;

	public String getData() {
		return data;
	}
}
