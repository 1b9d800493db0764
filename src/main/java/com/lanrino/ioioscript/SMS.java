/*
 * Sends text messages for a script and listens for incoming ones through broadcast receivers. Send
 * registers new SmsReceiver instances for the sent and delivered broadcasts (codes 0 and 1) on
 * each call, then passes the message to SmsManager with PendingIntents that fire those broadcasts.
 * SetOnMessage registers or unregisters one shared receiver (code 2) for incoming messages. Each
 * receiver is given this object, whose callback name fields it can read.
 */
package com.lanrino.ioioscript;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.gsm.SmsManager;

import java.util.ArrayList;

import unnamed.ReceiverCompat;
import unnamed.SmsReceiver;

// Nxt - SMS sending
public class SMS implements IBase {
  public final Context context;
  public final IEvent eventSink;


  public String m_sOnMessage, m_sOnStatus;
  public String m_id;

  public SMS(Context ctx, IEvent eventSink) {
    context = ctx;
    this.eventSink = eventSink;
  }

  public void Send(String nr, String msg, String options) {
    //---when the SMS has been sent---
    // Mutable PendingIntents must name their package (Android 14).
    final Intent send_intent = new Intent("SMS_SENT").setPackage(context.getPackageName());
    // Both PendingIntents use request code 0 but carry different actions, so they stay distinct;
    // the mutable flag is only added above API 30.
    final PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, send_intent,
        android.os.Build.VERSION.SDK_INT > 30 ? PendingIntent.FLAG_MUTABLE : 0);
    //---when the SMS has been delivered---
    final PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_DELIVERED").setPackage(context.getPackageName()),
        android.os.Build.VERSION.SDK_INT > 30 ? PendingIntent.FLAG_MUTABLE : 0);

    //---for Sent---
    final SmsReceiver sentReceiver = new SmsReceiver(this, 0);
    // From API 26 registration goes through ReceiverCompat; older versions use the plain Context
    // call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      ReceiverCompat.registerSent(context, sentReceiver, new IntentFilter("SMS_SENT"));
    else
      context.registerReceiver(sentReceiver, new IntentFilter("SMS_SENT"));

    //---for Delivered---
    final SmsReceiver deliveredReceiver = new SmsReceiver(this, 1);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      ReceiverCompat.registerDelivered(context, deliveredReceiver, new IntentFilter("SMS_DELIVERED"));
    else
      context.registerReceiver(deliveredReceiver, new IntentFilter("SMS_DELIVERED"));

    SmsManager smgr = SmsManager.getDefault();
    // Messages over 160 characters, or any send whose options contain "multipart" in any case, are
    // split by divideMessage and sent in parts. Every part reuses the same sent and delivered
    // intents, so a three-part message can produce three sent broadcasts.
    if (msg.length() > 160 || options.toLowerCase().contains("multipart")) {
      ArrayList<PendingIntent> sentPIa = new ArrayList();
      ArrayList<PendingIntent> deliveredPIa = new ArrayList();
      ArrayList<String> msgs = smgr.divideMessage(msg);
      for (int i = 0; i < msgs.size(); i++) {
        sentPIa.add(i, sentPI);
        deliveredPIa.add(i, deliveredPI);
      }
      smgr.sendMultipartTextMessage(nr, null, msgs, sentPIa, deliveredPIa);
    }
    else
      smgr.sendTextMessage(nr, null, msg, sentPI, deliveredPI);
  }

  @Override
  public void SetId(String id) {
    m_id = id;
  }

  //-----------------------------------------------------------------

  //---for ON received---
  public final SmsReceiver smsReceiver = new SmsReceiver(this, 2);

  public void SetOnMessage(String onMessage) {
    m_sOnMessage = onMessage;
    // The bridge passes a cleared callback as null.
    if (onMessage != null && onMessage.compareTo("null") != 0 && onMessage.compareTo("") != 0) {
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.provider.Telephony.SMS_RECEIVED");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        ReceiverCompat.registerIncoming(context, smsReceiver, filter);
      else
        context.registerReceiver(smsReceiver, filter);
    }
    else {
      try {
        context.unregisterReceiver(smsReceiver);
      } catch (IllegalArgumentException e) {
        // receiver was not registered
      }
    }
  }

  public void SetOnStatus(String onStatus) {
    m_sOnStatus = onStatus;
  }
}
