/*
 * Holds a single int pid, which reads as 0 until setPid is called.
 */
package com.jalteVik.HiMaster.bean.push;

public class PidBean {
	int pid;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}
	
}
