package com.qualezo.lib;

/**
 * Sends messages of one kind: SmsMessageManager sends SMS, MmsTransactionManager MMS. A plain text
 * to recipients, a composed message now, or a scheduled message once it is due.
 */
public interface SmsSender extends SelectionTarget {
    void sendText(RecipientList participants, String text);

    void sendNow(Item message);

    void sendScheduled(Item message);
}
