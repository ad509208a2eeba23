/*
 * Carries a pmid, a content string and a score, all set by the constructor; only pmid and content
 * have accessors.
 */
package com.jalteVik.HiMaster.bean.push;

public class CommentsReplyBean {
	private int pmid;
	private String content;
	private int score;

	public CommentsReplyBean(int pmid, String content,int score) {
		this.pmid = pmid;
		this.content = content;
		this.score=score;
	}

	public int getPmid() {
		return pmid;
	}

	/**
	 * Writes the pmid field, despite the parameter being named pid.
	 */
	public void setPid(int pid) {
		this.pmid = pid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	
}
