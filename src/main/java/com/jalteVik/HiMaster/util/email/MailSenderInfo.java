/*
 * A plain holder that the caller fills through setters and SimpleMailSender.sendTextMail reads.
 * Host and port become the SMTP properties, validate decides whether userName and password are
 * used to log in, and the two addresses, subject and content build the message.
 */
package com.jalteVik.HiMaster.util.email;

/**
 * One mail to send: the SMTP server, whether it wants a login (and which), sender, recipient,
 * subject and text.
 */
public class MailSenderInfo {
	private String mailServerHost;
	/**
	 * Kept as text because it goes straight into the mail.smtp.port property.
	 */
	private String mailServerPort;
	/**
	 * When true, sendTextMail turns on mail.smtp.auth and supplies userName and password; when
	 * false, those two are never read.
	 */
	private boolean validate;
	private String userName;
	private String password;
	private String fromAddress;
	private String toAddress;
	private String subject;
	private String content;

	public String getMailServerHost() {
		return mailServerHost;
	}

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public String getMailServerPort() {
		return mailServerPort;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
