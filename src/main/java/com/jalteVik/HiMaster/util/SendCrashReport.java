/*
 * Collects the .log file names in the crash report directory at construction. send() then reads
 * each file on a background thread and mails it with its file name, deleting the file only when
 * the mail call returns true. Each file's lines are rejoined with CRLF and every '=' is replaced
 * before sending.
 */
package com.jalteVik.HiMaster.util;

import com.jalteVik.HiMaster.util.email.Email;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class SendCrashReport {
	private String report;
	private ArrayList<String> data;

	public SendCrashReport() {
		getData();
	}

	/** 获取日志文件并发送的方法 */
	public void send() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// data is null when no log was found, since updateNameList returns null then.
				if (data != null && !data.isEmpty()) {
					int size = data.size();
					for (int i = 0; i < size; i++) {
						report = openFile(CrashHandler.CRASH_REPORT_PATH + "/"
								+ data.get(i));
						Email.init();
						boolean flag = Email.sendEmail(data.get(i), report,
								"crash.reports@mail.example");
						// Logs that fail to send stay on disk for a later instance to pick up.
						if (flag) {
							DealFile.deleteFile(CrashHandler.CRASH_REPORT_PATH
									+ "/" + data.get(i));
						}
					}
				}
			}
		}).start();
	}

	/** 获取搜索文件的方法 */
	private void getData() {
		SearchFile fd = new SearchFile(CrashHandler.CRASH_REPORT_PATH, ".log");
		if (data != null) {
			data = null;
		}
		data = fd.updateNameList();
	}

	/** 打开对应文件并处理成字符串 */
	private String openFile(String path) {
		File filePath = new File(path);
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		try {
			// Read errors are only printed; whatever text was read is still filtered and returned.
			br = new BufferedReader(new FileReader(filePath));
			String s = null;
			while ((s = br.readLine()) != null) {
				sb.append(s + "\r\n");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return filterEquals(sb.toString());
	}

	/** 将字符串中的"="替换为"(equals)" */
	private String filterEquals(String src) {
		String dst = null;
		// Empty input returns null, so an empty log gives a null report; "a=b" becomes
		// "a(equals)b".
		if (src != null && !src.equals("")) {
			int lenght = src.length();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < lenght; i++) {
				char temp = src.charAt(i);
				if (temp == '=') {
					sb.append("(equals)");
				} else {
					sb.append(temp);
				}
			}
			dst = sb.toString();
		}
		return dst;
	}

}
