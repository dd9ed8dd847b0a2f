package com.qualezo.lib;

/**
 * The kind of report an MMS relay sends about a sent message.
 */
public enum ReportType {
    /** M-Delivery.ind: the message reached (or failed to reach) the recipient. */
    DELIVERY,
    /** M-Read-Orig.ind: the recipient read (or deleted) the message. */
    READ
}
