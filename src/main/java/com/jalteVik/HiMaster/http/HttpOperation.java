package com.jalteVik.HiMaster.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http传输类: POSTs JSON to the old API and keeps its session. The session id is the server's
 * cookie ("name=value"), taken from Set-Cookie and sent back on every later request.
 */
public class HttpOperation {
	private static final String NET_ERROR = "网络异常";
	private static String gSessionID = "";

	public static String getgSessionID() {
		return gSessionID;
	}

	public static void setgSessionID(String sessionID) {
		gSessionID = sessionID;
	}

	/**
	 * @param params JSON text sent as the body; null sends an empty body
	 * @return the response text, or "网络异常" when the request fails
	 */
	public static String submitPostData(String url, String params) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			if (!gSessionID.equals("")) {
				conn.setRequestProperty("Cookie", gSessionID);
			}
			byte[] body = params == null ? new byte[0] : params.getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			String ret = read(conn);
			String cookie = conn.getHeaderField("Set-Cookie");
			if (cookie != null) {
				gSessionID = cookie.split(";")[0];
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return NET_ERROR;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * GETs the document at url and returns its text, or "网络异常" when the request fails.
	 */
	public static String getXmlKeyValue(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return NET_ERROR;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(MyHttpURLConnection_Util.TimeOutSecond_10);
		conn.setReadTimeout(MyHttpURLConnection_Util.TimeOutSecond_30);
		conn.setUseCaches(false);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return NET_ERROR;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}
