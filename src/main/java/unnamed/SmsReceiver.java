package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Base64;

import com.lanrino.ioioscript.SMS;

/**
 * SMS broadcasts for an SMS object. Kind 0: sent status, kind 1: delivery status, kind 2: an
 * incoming message.
 */
public final class SmsReceiver extends BroadcastReceiver
{
	public final SMS sms;
	public final int kind;

	public SmsReceiver(SMS sms, int kind)
	{
		this.sms = sms;
		this.kind = kind;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (kind == 2)
		{
			Bundle extras = intent.getExtras();
			if (extras == null || sms.m_sOnMessage == null) return;
			Object[] pdus = (Object[]) extras.get("pdus");
			String format = extras.getString("format");
			// A long message comes as several PDUs from one sender.
			String number = "";
			StringBuilder body = new StringBuilder();
			for (Object pdu : pdus)
			{
				SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdu, format);
				number = msg.getOriginatingAddress();
				body.append(msg.getMessageBody());
			}
			// The sender and text are passed Base64-encoded so that quotes in them cannot break the script call.
			String b64 = Base64.encodeToString(body.toString().getBytes(), Base64.NO_WRAP);
			String numB64 = Base64.encodeToString(String.valueOf(number).getBytes(), Base64.NO_WRAP);
			sms.eventSink.OnEvent(sms.m_id, sms.m_sOnMessage, "atob2(\\\"" + numB64 + "\\\"),atob2(\\\"" + b64 + "\\\")");
			return;
		}

		// Each Send registers its own pair of status receivers: each reports once and goes.
		context.unregisterReceiver(this);
		String status;
		switch (getResultCode())
		{
			case Activity.RESULT_OK: status = kind == 0 ? "Sent" : "Delivered"; break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE: status = "Generic failure"; break;
			case SmsManager.RESULT_ERROR_NO_SERVICE: status = "No service"; break;
			case SmsManager.RESULT_ERROR_NULL_PDU: status = "Null PDU"; break;
			case SmsManager.RESULT_ERROR_RADIO_OFF: status = "Radio off"; break;
			default: status = kind == 0 ? "Not sent" : "Not delivered"; break;
		}
		if (sms.m_sOnStatus != null)
			sms.eventSink.OnEvent(sms.m_id, sms.m_sOnStatus, "\\\"" + status + "\\\"");
	}
}
