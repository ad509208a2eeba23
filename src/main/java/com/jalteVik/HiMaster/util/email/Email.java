/*
 * Sends a plain-text email through a fixed SMTP account. init() must run before sendEmail,
 * otherwise sms is still null and the send call throws.
 */
package com.jalteVik.HiMaster.util.email;

public class Email {
	public static SimpleMailSender sms;

	public static void init() {
		Email.sms = new SimpleMailSender();
	}

	// 设置邮件信息并发送
	public static boolean sendEmail(String object, String content,
			String toAddress) {
		MailSenderInfo mailInfo = new MailSenderInfo();
		mailInfo.setMailServerHost("smtp.126.com");
		mailInfo.setMailServerPort("25");
		mailInfo.setValidate(true);
		mailInfo.setUserName("sender@mail.example");
		mailInfo.setPassword("YOUR_MAIL_PASSWORD");// 您的密码
		mailInfo.setFromAddress("sender@mail.example");
		mailInfo.setToAddress(toAddress);
		mailInfo.setSubject(object);
		mailInfo.setContent(content);
		// 这个类主要来发送邮件
		return sms.sendTextMail(mailInfo);// 发送文体格式

	}
}
