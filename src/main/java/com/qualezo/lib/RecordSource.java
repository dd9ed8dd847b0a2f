package com.qualezo.lib;

/**
 * Reads a row of the combined SMS/MMS conversation provider (content://mms-sms), where a row is
 * either an SMS or an MMS.
 */
public interface RecordSource {
    /** @return the MMS date (stored in seconds) in milliseconds */
    long getDateMillis();

    /** @return the MMS message box */
    int getMsgBox();

    /** @return 1 when read */
    int getRead();

    /** @return 1 when locked */
    int isLocked();

    /** @return the MMS sent date in milliseconds, 0 when the provider has none */
    long getMmsDate();
}
