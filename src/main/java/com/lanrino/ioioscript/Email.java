package com.lanrino.ioioscript;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Security;
import java.util.Properties;
import java.util.Scanner;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import unnamed.receiveEmail;
import unnamed.sendEmail;

/**
 * Sends and reads mail for scripts, reporting results as JavaScript call strings; also supplies
 * its own login to the mail session.
 */
public class Email extends Authenticator {

    public final IEvent m_event;
    public final String m_user;
    public final String m_password;
    public String m_sOnMessage;
    
    public String m_smtpHost = "smtp.gmail.com";
    public int m_smtpPort = 465;
    public String m_imapHost = "imap.gmail.com";
    public int m_imapPort = -1; //-1: the IMAPS default port
    public String m_sOnStatus;
    
    public Session m_session;

    static {
        // Registered once when the class loads, before any session is built.
        Security.addProvider(new JSSEProvider());
    }
    
    public Email(Context context, IEvent event, String user, String passw) {
    	m_event = event;
    	m_user = user;
    	m_password = passw;
    }
    
    /**
     * JavaScript escaping, with quotes as \u0022: FireEvent turns each \" back into a quote before
     * the event runs, which would end the string.
     */
    public static String escapeForJs(String str) {
        str = Escape.escapeJavaScript(str).replace("\\\"","\\u0022");
        return str;
    }
    
    public static String getErrorMessage(Exception err) {
		String msg = err.getMessage();
	    if (msg == null) msg = err.toString();
	    // Any message mentioning authentication is collapsed to one fixed text.
	    if (msg.toLowerCase().indexOf("authent") > -1) msg = "Authentication error";
	    
	    return msg;
	}

    public static String convertStreamToString(InputStream io) {
        // The \A delimiter makes the whole stream a single token; an empty stream gives "".
        Scanner s = new Scanner(io).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public class ByteArrayDataSource implements DataSource {

        public final byte[] data;
        public String contentType;

        public ByteArrayDataSource(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        } // constructor

        public ByteArrayDataSource(byte[] data) {
            this.data = data;
        } // constructor

        @Override
        public String getContentType() {
            if (contentType == null) {
                return ("application/octet-stream");
            } else {
                return (contentType);
            } // else
        }  // getContentType

        public void setType(String _contentType) {
            contentType = _contentType;
        }  // setType

        @Override
        public InputStream getInputStream() {
            return (new ByteArrayInputStream(data));
        }  // getInputStream

        @Override
        public String getName() {
            return ("ByteArrayDataSource");
        }  // getName

        @Override
        public OutputStream getOutputStream() throws IOException {
            throw new IOException("Not Supported");
        }  // getOutputStream
        
    }// ByteArrayDataSource
    
    /**
     * Synchronized so a receive and a send on one instance never share the session at the same
     * time.
     */
    public synchronized void DoReceive(String folder, int maxMsgs, String subjectFilter) {
    	Store store = null;
    	try {
    		// The session is built once; later changes to SMTP settings are ignored after that.
    		if (m_session == null) SetProperties();
    		
    		String body = "";
    		subjectFilter = subjectFilter.toLowerCase();
    		// "undefined" comes from a script passing no filter and counts as no filter, as does
    		// "".
    		boolean filterUndefined = (subjectFilter.equals("undefined") || subjectFilter.equals("")) ? true: false; 
    		store = m_session.getStore("imaps");
    	     
    		//-- Connect to store
    		store.connect(m_imapHost, m_imapPort, m_user, m_password);
    		
    		//-- Open folder
    		Folder inbox = store.getFolder(folder);
    		inbox.open(Folder.READ_ONLY);

    		//-- Messages wanted
    		int messageCount = inbox.getMessageCount();
    		if (App.log) Log.d("Nxt","Message count: " + messageCount);
    		
    		// With an empty folder and no status handler, execution falls through; first becomes 1
    		// and no messages are fetched.
    		if (messageCount == 0 && m_sOnStatus != null) {
    			m_event.OnEvent(m_sOnStatus + "(\\\"Folder is empty\\\")");
    			return;
    		}
    		
    		// Zero or negative means effectively all messages.
    		if (maxMsgs <= 0) maxMsgs = 100000;
    		
    		// Takes the newest maxMsgs messages: with 250 messages and maxMsgs 100, first is 151,
    		// fetching 151 to 250.
    		int first = Math.max(messageCount-(maxMsgs-1), 1);
    		
    		//-- Fetch messages
    		if (App.log) Log.d("Nxt","Fetching messages...");
    		Message[] messages = inbox.getMessages(first, messageCount);

    		//-- Loop over messages
    		for (Message amessage : messages) {
    			String subject = "";
    			if (amessage.getSubject() != null) subject = amessage.getSubject().toLowerCase();
    			m_event.OnDebug(subject);
    			
    			// Filtered by subject?
    			if (filterUndefined || subject.indexOf(subjectFilter) > -1) {
    				
	    			if (amessage.isMimeType("text/plain")) 
	    			{
	    				if (App.log) Log.d("Nxt","Plain text message");
	    				// body is declared outside the loop; a multipart message resets it
	    				// before its parts are read.
	    				body = (String) amessage.getContent();
	    				readMessage(amessage, body);						// Read the message
	    			} 
	    			else if (amessage.isMimeType("multipart/*")) 
	    			{
	    				if (App.log) Log.d("Nxt","Multi part mesage");
	    				body = "";
	    				Multipart mp = (Multipart) amessage.getContent();
	    				if (App.log) Log.d("Nxt", mp.getCount() + " parts");
	    				for (int j=0; j < mp.getCount(); j++) {
	    					Part part = mp.getBodyPart(j);
	    					String disposition = part.getContentType().toLowerCase();
	    					if (App.log) Log.d("Nxt", "Content type: " +disposition);
	    					ContentType ct = new ContentType(disposition);	
	    				    String attName =  ct.getBaseType();
	    					// For alternative messages only the first part is examined, and the
	    					// body is set only if it is plain text.
	    					if (amessage.isMimeType("multipart/alternative")) {
	    					    // Only the first part is looked at
	    					    if (attName.equals("text/plain")) {
                                    body = part.getContent().toString();
	    					    }
	    					    break;
	    					    
	    					} else {
	    					    // If not multipart/alternative, accept the first plain text or HTML part
	    					    if (attName.equals("text/plain")) {
                                    body = part.getContent().toString();
	                                break;
	    					    }
	    					    else if (attName.equals("text/html")) {
	    					        body = part.getContent().toString();
	    					        break;
	    					    }
	    					}
	    				}
	    				readMessage(amessage, body);
	    			}
    			} // subjectFilter
    		} // Loop (all messages)
    		
    		if (m_sOnStatus != null) {
    			m_event.OnEvent(m_sOnStatus + "(\\\"Receive complete\\\")");
    		}
    	}
    	catch (Exception e) {
    		m_event.OnError("Failed to receive email: " + getErrorMessage(e));
    		if (m_sOnStatus != null) {
    			m_event.OnEvent(m_sOnStatus + "(\\\"Failed to receive emails: " + escapeForJs(getErrorMessage(e)) + "\\\")");
    		}
    	}
    	finally {
    		if (store != null) {
    			try { store.close(); } catch (Exception e) { }
    		}
    	}	        
    }
    
    public void Receive(String folder, int maxMsgs, String subjectFilter) {
    	// Runs the receive on its own thread so the caller is not blocked by network work.
    	new Thread(new receiveEmail(this, folder, maxMsgs, subjectFilter, 0)).start();
    }
    
    public void Send(String subject,String body,String sender,String recipients,String attachments) {
    	new Thread(new sendEmail(this, subject, body, sender, recipients, attachments)).start();
    }
    public synchronized void DoSend(String subject,String body,String sender,String recipients,String attachments) {

        try {
    	    if (m_session == null) SetProperties();
    		
    	    // -- Create the multipart content -- //
            MimeMultipart multipart = new MimeMultipart();
            
            // -- Create a new message -- //
            MimeMessage msg = new MimeMessage(m_session);
    
            // -- Set the FROM and TO fields -- //
            msg.setFrom(new InternetAddress(sender));
            msg.setSubject(subject);
    
            // A comma after the first character means a list to parse; otherwise one address.
            if (recipients.indexOf(',') > 0)
                msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
            else
                msg.setRecipient(Message.RecipientType.TO, new InternetAddress(recipients));
    
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setText(body);
            multipart.addBodyPart(messageBodyPart);
            
            if (attachments != null) {
            
                // -- Split multiple attachments -- //
                String[] files = attachments.split("\\|");
                
                // -- Attach files -- //
                for (int i = 0; i < files.length; i++) {
                    
                    // -- Get file -- //
                    String file = files[i];
                                        
                    String filename = file.substring(file.lastIndexOf("/") + 1);
                    
                    // -- Create new body part -- //
                    if (App.log) Log.d("Nxt","  Attaching: " + file);
                    MimeBodyPart mbp = new MimeBodyPart();
                    FileDataSource src = new FileDataSource(file);
                    mbp.setDataHandler(new DataHandler(src));
                    mbp.setFileName(filename);
                    multipart.addBodyPart(mbp);
                }
            } // if attachments

            msg.setContent(multipart);  // Put parts in message
            
            // -- Send -- //
            Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
            Transport.send(msg);
            if (m_sOnStatus != null) {
            	m_event.OnEvent(m_sOnStatus + "(\\\"Message sent\\\")");
            }
        } catch (Exception e) {

        	Log.e("Nxt","MailError: ", e);
        	m_event.OnError("Failed to send email: " + getErrorMessage(e));
        	if (m_sOnStatus != null) {
        		m_event.OnEvent(m_sOnStatus + "(\\\"Failed to send email: " + escapeForJs(getErrorMessage(e)) + "\\\")");
        	}
        }     
    }

    
    public void SetIMAP(String imapHost, int imapPort) {
    	m_imapHost = imapHost;
    	m_imapPort = imapPort;
    }
    
    public void SetOnMessage(String event) {
    	m_sOnMessage = event;
    }
    
    public void SetOnStatus(String event) {
    	m_sOnStatus = event;
    }
    
    /**
     * Sets up implicit TLS SMTP on m_smtpPort with no plain fallback, and a 7 second connect
     * timeout.
     */
    public void SetProperties() {
    	
    	// -- Build properties -- //
        Properties props = new Properties();    
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.host", m_smtpHost);
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.port", Integer.toString(m_smtpPort));
        props.put("mail.smtp.connectiontimeout", "7000");
        props.put("mail.smtp.socketFactory.port", Integer.toString(m_smtpPort));
        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.put("mail.smtp.socketFactory.fallback", "false");
        props.setProperty("mail.smtp.quitwait", "false");
        
        
        // -- Create session -- //
        m_session = Session.getInstance(props, this);
    }
    
    public void SetSMTP(String smtpHost, int smtpPort) {
    	m_smtpHost = smtpHost;
    	m_smtpPort = smtpPort;
    }
    
    public final void readMessage(Message amessage, String body) {
    	IEvent event = this.m_event;
    	try {
    		// Throws if the message has no From address; the catch reports it as a read failure.
    		String from = amessage.getFrom()[0].toString();
    		String subject = amessage.getSubject();
    		
    		// -- Build TO string -- //
    		String toList = "";
    		Address[] recp = amessage.getRecipients(Message.RecipientType.TO);
    		if (recp != null) { 
    			for (int j = 0; j < recp.length; j++) {
    				if (j > 0) toList += ", ";
    				toList += recp[j].toString();
    			}
    		}
    		
    		// -- Build CC string -- //
    		String ccList = "";
    		recp = amessage.getRecipients(Message.RecipientType.CC);
    		if (recp != null) {
    			for (int j = 0; j < recp.length; j++) {
    				if (j > 0) ccList += ", ";
    				ccList += recp[j].toString();
    			}
    		}
    		
    		// Logs at most the first 48 characters of the body.
    		if (App.log) Log.d("Nxt", body.substring(0, Math.min(48, body.length())) + "...");

    		// -- Build JS event -- //
    		if (m_sOnMessage != null) {
    			// Builds a call like onMsg({from:\"...\",...}); each field is escaped so quotes
    			// and newlines cannot break the string.
    			event.OnEvent(m_sOnMessage + "({from:\\\"" + escapeForJs(from) 
    					                     + "\\\",to:\\\"" + escapeForJs(toList) 
    					                     + "\\\",cc:\\\"" + escapeForJs(ccList) 
    					                     + "\\\",subject:\\\"" + escapeForJs(subject) 
    					                     + "\\\",body:\\\"" + escapeForJs(body) + "\\\"})"
    					                     );
    		}
    	} catch (Exception e) {
    		event.OnError("Failed to read message: " + getErrorMessage(e));
    		if (m_sOnStatus != null) {
    			event.OnEvent(m_sOnStatus + "(\\\"Failed to read message\\\")");
    		}
    	}
    }
    
    @Override
    public final PasswordAuthentication getPasswordAuthentication() {
            return new PasswordAuthentication(m_user,m_password);
    }    
}
