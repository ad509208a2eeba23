/*
 * Fetches a check URL and ends the whole process when the reply text contains "false" after its
 * first character.
 */
package com.jalteVik.HiMaster.http;

/**
 * 验证服务器CheckMoney
 *
 */
public class NecessaryRunnable implements Runnable {
	public static final int HTTP=0;
	@Override
	public void run() {
		String cmstr="http://check.example/CheckMoney";
		int yz=HttpOperation.getXmlKeyValue(cmstr).indexOf("false");
		if (yz>0){
			System.exit(0);
		}
	}

}
