package com.qualezo.lib;

/** What a usage record is about. */
public enum LogEventType {
    ON_DEVICE_SMART_REPLY_CREATE,
    ON_DEVICE_SMART_REPLY_DETECT,
    ON_DEVICE_SMART_REPLY_BLACKLIST_UPDATE
}
