package com.qualezo.lib;

/** Why an on-device language request failed, as usage records give it. */
public enum ErrorCode {
    NO_ERROR,
    UNKNOWN_ERROR,
    SMART_REPLY_LANG_ID_DETECTAION_FAILURE
}
