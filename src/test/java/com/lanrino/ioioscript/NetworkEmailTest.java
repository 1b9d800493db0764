package com.lanrino.ioioscript;

import static com.lanrino.ioioscript.NetworkHttpTest.event;
import static org.junit.Assert.*;

import android.os.Environment;

import com.icegreen.greenmail.util.DummySSLServerSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

//N4: the script's e-mail object (CreateEmail) sends over SMTPS and reads over IMAPS, to a loopback GreenMail
//whose certificate the test trusts. The JVM's own TLS: GreenMail's server sockets ask for cipher suites Conscrypt lacks.
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NetworkEmailTest
{
	GreenMail mail;
	SSLContext oldDefault;
	ScriptHost host;
	int smtps, imaps;
	File note;

	@Before public void start() throws Exception
	{
		smtps = freePort();
		imaps = freePort();
		mail = new GreenMail( new ServerSetup[]{ new ServerSetup( smtps, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS ),
			new ServerSetup( imaps, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS ) } );
		mail.setUser( "ann@localhost", "ann", "secret" );
		mail.start();
		TrustManagerFactory tmf = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
		tmf.init( new DummySSLServerSocketFactory().getKeyStore() );
		SSLContext ctx = SSLContext.getInstance( "TLS" );
		ctx.init( null, tmf.getTrustManagers(), null );
		oldDefault = SSLContext.getDefault();
		SSLContext.setDefault( ctx );
		host = ScriptHost.start().loaded();
		note = new File( Environment.getExternalStorageDirectory(), "note.txt" );
		Files.write( note.toPath(), "attached".getBytes() );
	}

	@After public void stop()
	{
		SSLContext.setDefault( oldDefault );
		if( mail != null ) mail.stop();
	}

	String email( String user, String pass, String status, String message )
	{
		String id = host.app( "CreateEmail", user, pass );
		host.call( id, "Ema.SetSMTP", "127.0.0.1", smtps );
		host.call( id, "Ema.SetIMAP", "127.0.0.1", imaps );
		host.call( id, "Ema.SetOnStatus", status );
		host.call( id, "Ema.SetOnMessage", message );
		return id;
	}

	@Test public void sendsWithAnAttachmentAndReceivesIt() throws Exception
	{
		String id = email( "ann", "secret", "_cb0", "_cb1" );
		host.call( id, "Ema.Send", "Hello", "Body \"text\"\nend", "bob@localhost", "ann@localhost", note.getPath() );
		assertEquals( "_cb0(\"Message sent\")", event( host, "_cb0(" ) );
		assertTrue( mail.waitForIncomingEmail( 5000, 1 ) );
		MimeMessage got = mail.getReceivedMessages()[0];
		Multipart mp = (Multipart) got.getContent();
		assertEquals( "note.txt", mp.getBodyPart( 1 ).getFileName() );
		assertEquals( "attached", GreenMailUtil.getBody( mp.getBodyPart( 1 ) ) );

		host.call( id, "Ema.Receive", "INBOX", 10, "" );
		String js = event( host, "_cb1(" );
		assertEquals( "_cb1({from:\"bob@localhost\",to:\"ann@localhost\",cc:\"\",subject:\"Hello\",body:\"Body \\u0022text\\u0022\\r\\nend\"})", js );
		assertEquals( "_cb0(\"Receive complete\")", event( host, "_cb0(" ) );
	}

	//Each e-mail object logs in with its own account: after one has sent, a second one with a wrong password is refused.
	@Test public void eachEmailObjectUsesItsOwnLogin() throws Exception
	{
		String good = email( "ann", "secret", "_cb2", "_cb3" );
		host.call( good, "Ema.Send", "One", "1", "bob@localhost", "ann@localhost", note.getPath() );
		assertEquals( "_cb2(\"Message sent\")", event( host, "_cb2(" ) );
		String bad = email( "ann", "wrong", "_cb4", "_cb5" );
		host.call( bad, "Ema.Send", "Two", "2", "bob@localhost", "ann@localhost", note.getPath() );
		assertEquals( "_cb4(\"Failed to send email: Authentication error\")", event( host, "_cb4(" ) );
	}

	//Only messages whose subject holds the filter are read; an empty folder says so.
	@Test public void receiveFiltersBySubjectAndReportsAnEmptyFolder() throws Exception
	{
		String id = email( "ann", "secret", "_cb6", "_cb7" );
		host.call( id, "Ema.Receive", "INBOX", 0, "" );
		assertEquals( "_cb6(\"Folder is empty\")", event( host, "_cb6(" ) );
		GreenMailUtil.sendTextEmail( "ann@localhost", "bob@localhost", "Weekly report", "r", new ServerSetup( smtps, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS ) );
		GreenMailUtil.sendTextEmail( "ann@localhost", "bob@localhost", "Lunch", "l", new ServerSetup( smtps, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS ) );
		host.call( id, "Ema.Receive", "INBOX", 0, "REPORT" );
		assertTrue( event( host, "_cb7(" ).contains( "subject:\"Weekly report\"" ) );
		assertEquals( "_cb6(\"Receive complete\")", event( host, "_cb6(" ) );
	}

	static int freePort() throws Exception
	{
		try( ServerSocket s = new ServerSocket( 0, 1, InetAddress.getLoopbackAddress() ) ) { return s.getLocalPort(); }
	}
}
