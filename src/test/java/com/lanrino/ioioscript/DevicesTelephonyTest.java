package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/** Telephony (V5): SMS out and in, status reports, calls. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTelephonyTest
{
	//An SMS-DELIVER PDU as the radio hands it over: from 555, 7-bit text "hi".
	static final byte[] PDU = { 0x00, 0x04, 0x03, (byte) 0x81, 0x55, (byte) 0xF5, 0x00, 0x00,
		0x52, 0x21, 0x41, 0x01, 0x00, 0x00, 0x00, 0x02, (byte) 0xE8, 0x34 };

	@Test public void smsIsSentAndAReceivedOneReachesTheScript() throws Exception
	{
		Context ctx = RuntimeEnvironment.getApplication();
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreateSMS" );
		host.call( id, "SMS.SetOnStatus", "_cb0" );
		host.call( id, "SMS.SetOnMessage", "_cb1" );
		host.call( id, "SMS.Send", "555", "hello", "" );
		ShadowSmsManager.TextSmsParams sent = shadowOf( SmsManager.getDefault() ).getLastSentTextMessageParams();
		assertEquals( "555", sent.getDestinationAddress() );
		assertEquals( "hello", sent.getText() );
		//The radio reports the message sent.
		sent.getSentIntent().send( ctx, Activity.RESULT_OK, null );
		assertEquals( "_Call('" + id + "',_cb0,[\"Sent\"])", host.nextEvent( "_Call('" + id ) );

		ctx.sendBroadcast( new Intent( "android.provider.Telephony.SMS_RECEIVED" )
				.putExtra( "pdus", new Object[]{ PDU } ).putExtra( "format", "3gpp" ) );
		assertEquals( "_Call('" + id + "',_cb1,[atob2(\"NTU1\"),atob2(\"aGk=\")])", host.nextEvent( "_Call('" + id ) );
	}

	@Test public void callDialsTheNumber() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		host.app( "Call", "555" );
		Intent i = shadowOf( RuntimeEnvironment.getApplication() ).getNextStartedActivity();
		assertEquals( Intent.ACTION_CALL, i.getAction() );
		assertEquals( "tel:555", i.getDataString() );
	}

	@Test public void eachSendReportsItsStatusOnce() throws Exception
	{
		Context ctx = RuntimeEnvironment.getApplication();
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreateSMS" );
		host.call( id, "SMS.SetOnStatus", "_cb0" );
		for( String text : new String[]{ "one", "two" } ) {
			host.call( id, "SMS.Send", "555", text, "" );
			shadowOf( SmsManager.getDefault() ).getLastSentTextMessageParams().getSentIntent()
					.send( ctx, SmsManager.RESULT_ERROR_NO_SERVICE, null );
			assertEquals( "_Call('" + id + "',_cb0,[\"No service\"])", host.nextEvent( "_Call('" + id ) );
			assertNull( host.nextEvent( "_Call('" + id ) );
		}
	}

	@Test public void messagesStopWhenTheCallbackIsCleared() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreateSMS" );
		host.call( id, "SMS.SetOnMessage", "_cb1" );
		host.call( id, "SMS.SetOnMessage", "null" );
		RuntimeEnvironment.getApplication().sendBroadcast( new Intent( "android.provider.Telephony.SMS_RECEIVED" )
				.putExtra( "pdus", new Object[]{ PDU } ).putExtra( "format", "3gpp" ) );
		assertNull( host.nextEvent( "_Call('" + id ) );
		SMS sms = host.obj( id );
		for( org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf( RuntimeEnvironment.getApplication() ).getRegisteredReceivers() )
			assertNotSame( sms.smsReceiver, w.broadcastReceiver );
	}
}
