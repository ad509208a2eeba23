/*
 * Posts params to url through HttpOperation.submitPostData when run, then delivers the returned
 * string to the Handler as a message tagged HTTP.
 */
package com.jalteVik.HiMaster.http;

import android.os.Handler;

/**
 * Http请求调取任务类
 */
public class HttpRunnable implements Runnable {
	private String url;
	private String params;
	private Handler handler;

	public static final int HTTP = 0;
	
	/**
	 * @param url
	 *            http请求地址
	 * @param params
	 *            http请求参数
	 * @param handler
	 *            返回Handler对象
	 */
	public HttpRunnable(String url, String params, Handler handler) {
		this.url = url;
		this.params = params;
		this.handler = handler;
	}

	/**
	 * http请求线程，重写run方法
	 */
	@Override
	public void run() {
		String ret = HttpOperation.submitPostData(url, params);
		// obj carries ret; sendToTarget queues it for the Handler's thread.
		handler.obtainMessage(HTTP, ret).sendToTarget();
	}
}
