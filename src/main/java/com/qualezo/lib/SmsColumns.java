package com.qualezo.lib;

import android.net.Uri;

/**
 * Columns and values of the system SMS provider's table (android.provider.Telephony.Sms).
 */
public interface SmsColumns {
    Uri CONTENT_URI = Uri.parse("content://sms");

    String TYPE = "type";
    String THREAD_ID = "thread_id";
    String ADDRESS = "address";
    String DATE = "date";
    String DATE_SENT = "date_sent";
    String READ = "read";
    String SEEN = "seen";
    String STATUS = "status";
    String SUBJECT = "subject";
    String BODY = "body";
    String PERSON = "person";
    String PROTOCOL = "protocol";
    String REPLY_PATH_PRESENT = "reply_path_present";
    String SERVICE_CENTER = "service_center";
    String LOCKED = "locked";
    String ERROR_CODE = "error_code";
    String SUBSCRIPTION_ID = "sub_id";

    /**
     * Numbers held in the type column, telling which message box a row is in.
     */
    int MESSAGE_TYPE_ALL = 0;
    int MESSAGE_TYPE_INBOX = 1;
    int MESSAGE_TYPE_SENT = 2;
    int MESSAGE_TYPE_DRAFT = 3;
    int MESSAGE_TYPE_OUTBOX = 4;
    int MESSAGE_TYPE_FAILED = 5;
    int MESSAGE_TYPE_QUEUED = 6;

    int STATUS_NONE = -1;
    int STATUS_COMPLETE = 0;
    int STATUS_PENDING = 32;
    int STATUS_FAILED = 64;
}
