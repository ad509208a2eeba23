package com.jalteVik.HiMaster.bean.fetch;

/**
 * The old API's reply envelope, read with a TypeToken (BaseBean<String>); code 1 is success.
 */
public class BaseBean<T> {
	int code;
	T data;

	public int getCode() {
		return code;
	}
}
