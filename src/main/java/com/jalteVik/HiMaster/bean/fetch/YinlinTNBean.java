package com.jalteVik.HiMaster.bean.fetch;

/**
 * Reply of pay/toAli.do: data is the UnionPay transaction number (TN) of the order.
 */
public class YinlinTNBean {
	String data;

	public String getData() {
		return data;
	}
}
