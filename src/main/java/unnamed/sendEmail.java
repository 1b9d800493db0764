package unnamed;

import com.lanrino.ioioscript.Email;

// Sends one email off the script's thread
public final class sendEmail implements Runnable {
	public final Email email;
	public final String subject, body, sender, recipients, attachments;

	public sendEmail(Email email, String subject, String body, String sender, String recipients, String attachments) {
		this.email = email;
		this.subject = subject;
		this.body = body;
		this.sender = sender;
		this.recipients = recipients;
		this.attachments = attachments;
	}

	@Override
	public final void run() {
		email.DoSend(subject, body, sender, recipients, attachments);
	}
}
