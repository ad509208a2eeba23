package com.jalteVik.HiMaster.util.email;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain-text mail over SMTP (JavaMail), logging in when the mail info asks for it.
 */
public class SimpleMailSender {

	/** True once the server has taken the mail; false when building or sending it failed. */
	public boolean sendTextMail(final MailSenderInfo info) {
		Properties props = new Properties();
		props.put("mail.smtp.host", info.getMailServerHost());
		props.put("mail.smtp.port", info.getMailServerPort());
		props.put("mail.smtp.auth", String.valueOf(info.isValidate()));
		Authenticator authenticator = null;
		if (info.isValidate()) {
			authenticator = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(info.getUserName(), info.getPassword());
				}
			};
		}
		try {
			Message message = new MimeMessage(Session.getInstance(props, authenticator));
			message.setFrom(new InternetAddress(info.getFromAddress()));
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(info.getToAddress()));
			message.setSubject(info.getSubject());
			message.setSentDate(new Date());
			message.setText(info.getContent());
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			e.printStackTrace();
			return false;
		}
	}
}
