// Stand-in for the runtime's SMTP client: sends a plain-text mail over Jakarta Mail on a background thread.
package anywheresoftware.b4a.net;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

public class SMTPWrapper {
	public String Sender = "";
	private String server, user, password, eventName, subject, body;
	private int port;
	private boolean useSSL;
	private List to;

	public void Initialize(String server, int port, String user, String password, String eventName) {
		this.server = server;
		this.port = port;
		this.user = user;
		this.password = password;
		this.eventName = eventName.toLowerCase(BA.cul);
		to = new List();
		to.Initialize();
		subject = "";
		body = "";
	}

	public void setUseSSL(boolean useSSL) {
		this.useSSL = useSSL;
	}

	public List getTo() {
		return to;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Unlike the runtime's SMTP object, which clears the message fields after Send so that the
	 * same object can send a new message, this stub leaves the To list, subject and body as they
	 * were.
	 */
	public void Send(final BA ba) {
		final Properties props = new Properties();
		props.put("mail.smtp.host", server);
		props.put("mail.smtp.port", String.valueOf(port));
		props.put("mail.smtp.auth", String.valueOf(user.length() > 0));
		props.put("mail.smtp.ssl.enable", String.valueOf(useSSL));
		props.put("mail.smtp.connectiontimeout", "30000");
		props.put("mail.smtp.timeout", "30000");
		props.put("mail.smtp.writetimeout", "30000");
		final String from = Sender, subj = subject, text = body, u = user, p = password, event = eventName + "_messagesent";
		final Object[] recipients = to.getObject().toArray();
		new Thread(new Runnable() {
			public void run() {
				boolean success = false;
				try {
					MimeMessage msg = new MimeMessage(Session.getInstance(props));
					msg.setFrom(new InternetAddress(from));
					for (Object r : recipients)
						msg.addRecipient(Message.RecipientType.TO, new InternetAddress(String.valueOf(r)));
					msg.setSubject(subj, "UTF-8");
					msg.setText(text, "UTF-8");
					if (u.length() > 0)
						Transport.send(msg, u, p);
					else
						Transport.send(msg);
					success = true;
				} catch (Exception e) {
					ba.setLastException(e);
				}
				ba.raiseEventFromDifferentThread(SMTPWrapper.this, null, 0, event, false, new Object[] { success });
			}
		}).start();
	}
}
