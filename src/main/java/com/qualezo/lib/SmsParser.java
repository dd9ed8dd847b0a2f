/*
 * Turns SMS broadcast intents into message items and delivery-report codes. parseMessage either
 * copies fields from a simulated-message intent or decodes each PDU through createSmsMessage,
 * joining the bodies and taking sender, timestamps and class from the first part. createSmsMessage
 * tries the format-aware parser by reflection, falls back to the single-argument parser, and
 * rejects messages whose status read throws.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class SmsParser extends BaseComponent {
  public SmsParser(Context context) {
    super(context);
  }

  /**
   * Parse the received message from an intent.
   * @return the parsed message.
   */
  @SuppressWarnings("deprecation")
  public Item parseMessage(Intent intent){
    boolean isSimulated = intent.getBooleanExtra("simulatedMessage", false);
    // Simulated messages skip PDU parsing; the number fills both contact fields and the date
    // defaults to now.
    if (isSimulated) {
      PassthroughCursor newMessage = new PassthroughCursor();
      newMessage.rawText = intent.getStringExtra("message");
      newMessage.participants = new RecipientList(new Contact(intent.getStringExtra("phoneNumber"), intent.getStringExtra("phoneNumber")));
      newMessage.kind = 0;
      newMessage.direction = 0;
      newMessage.isVisible = true;
      newMessage.timestamp = intent.getLongExtra("date", System.currentTimeMillis());
      newMessage.class0 = false;
      return newMessage;
    }

    PassthroughCursor result = null;
    // Each element holds the raw bytes of one part, so a multipart message arrives as several.
    Object[] messages = (Object[]) intent.getSerializableExtra("pdus");
    if (messages == null) {
      Logger2.log("Txtr:sms", "%s: messages is null!?", this);
      return result;
    }

    int messageCount = messages.length;
    if (messageCount == 0) {
      Logger2.log("Txtr:sms", "%s: messages is zero-length!?", this);
      return result;
    }
    
    SmsMessage msg = null;
    StringBuilder message = new StringBuilder();
    for (int i = 0; i < messageCount; i++) {
      SmsMessage chunk = createSmsMessage(intent.getStringExtra("format"), (byte[]) messages[i]);
      // One part that can't be parsed abandons the whole message, returning null rather than
      // partial text.
      if (chunk == null) {
        return result;
      }
      // A null or empty part body adds nothing.
      message.append(StreamUtils.defaultIfEmpty(chunk.getDisplayMessageBody(), ""));
      if (msg == null) {
        msg = chunk;
      }
    }
    
    String address;
    // Sender order: the email sender for email-over-SMS, then the originating address, then the
    // display address.
    if (msg.isEmail()) {
      address = msg.getEmailFrom();
    } else {
      address = null;
    }
    if (TextUtils.isEmpty(address)) {
      address = msg.getOriginatingAddress();
    }
    if (TextUtils.isEmpty(address)) {
      address = msg.getDisplayOriginatingAddress();
    }

    result = new PassthroughCursor();
    // Form feeds in the joined body become newlines.
    result.rawText = message.toString().replace('\f', '\n');
    result.participants = new RecipientList(new Contact(address, address));
    result.kind = 0;
    result.direction = 0;
    result.isVisible = true;

    result.mmsTimestamp = msg.getTimestampMillis();
    result.subjectText = msg.getServiceCenterAddress();

    long currentTimeMillis = System.currentTimeMillis();
    long timestampMillis = msg.getTimestampMillis();
    // If the device clock reads earlier than that date, the PDU timestamp is used. Otherwise the
    // receive time is used. mmsTimestamp always keeps the PDU timestamp.
    if (currentTimeMillis < new GregorianCalendar(2013, Calendar.FEBRUARY, 18).getTimeInMillis()) {
      result.timestamp = timestampMillis;
    } else {
      result.timestamp = currentTimeMillis;
    }

    // A debug extra can also force class 0.
    result.class0 = msg.getMessageClass() == SmsMessage.MessageClass.CLASS_0 || intent.getBooleanExtra("debug_class0", false);

    // Set to -1 when the intent carries no subscription id.
    result.subId = intent.getIntExtra("subscription", -1);
    return result;
  }

  /**
   * Returns a debug value when the debug extra is present, -1 when the PDU can't be parsed, and
   * otherwise 0 or 1. For 3gpp2 only the error class in bits 16 and up counts: classes 0 and 2
   * give 0, so status 0x20000 gives 0 and 0x30000 gives 1. Other formats give 0 only for status 0.
   */
  public int getDeliveryStatus(Intent intent) {
    int status;
    if (intent.hasExtra("debug_delivery_receipt_status")) {
      return intent.getIntExtra("debug_delivery_receipt_status", -3);
    } else {
      String format = intent.getStringExtra("format");
      byte[] pdu = intent.getByteArrayExtra("pdu");
      SmsMessage smsMessage = createSmsMessage(format, pdu);
      if (smsMessage == null) {
        return -1;
      }
      status = smsMessage.getStatus();
      Logger2.log("Txtr:sms", "%s: format=%s, status=%d", this, format, status);
      if ("3gpp2".equals(format)) {
        int errClass = status >> 16;
        return errClass == 0 || errClass == 2 ? 0 : 1;
      }
    }
    return status != 0 ? 1 : 0;
  }

  public boolean isDuplicateFilteringEnabled(final IntentArgs args) {
    // Filtering is on when the extra is absent.
    return args.intent.getBooleanExtra("enable_duplicate_filtering", true);
  }

  public final SmsMessage createSmsMessage(String format, byte[] pdu) {
    if (FileLogger.getInstance().enabled) {
      Logger2.log("Txtr:sms", "%s: parsePdu(%s, %s)", this, format, PduUtils.toHex(pdu));
    }
    SmsMessage sms = null;
    // An empty format goes straight to the single-argument parser, and any reflection failure is
    // logged and also falls back to it.
    if (!TextUtils.isEmpty(format)) {
      try {
        sms = createSmsMessageWithFormat(pdu, format);
      } catch (Exception e) {
        Logger2.log("Txtr:sms", "%s: invoking new SmsMessage.createFromPdu(%s, %s) failed%s", this, pdu, format, e);
      }
    }
    if (sms == null) {
      sms = SmsMessage.createFromPdu(pdu);
    }
    if (sms == null) {
      Logger2.log("Txtr:sms", "%s: pdu can't be parsed!?", this);
      return null;
    }
    try {
      // A NullPointerException from getStatus marks the message as unparseable.
      sms.getStatus();
    } catch (NullPointerException e) {
      Logger2.logError("Txtr:sms", "%s: parsed PDU has null wrapped message!", this);
      return null;
    }
    return sms;
  }

  /**
   * Looks up the two-argument createFromPdu at run time and turns a null result into an exception,
   * so createSmsMessage falls back.
   */
  public final SmsMessage createSmsMessageWithFormat(byte[] pdu, String format) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    Method createFromPdu = SmsMessage.class.getMethod("createFromPdu", byte[].class, String.class);
    SmsMessage sms = (SmsMessage) createFromPdu.invoke(null, pdu, format);
    if (sms == null) {
      throw new RuntimeException("the result was null");
    }
    return sms;
  }
}
