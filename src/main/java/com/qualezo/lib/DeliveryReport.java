package com.qualezo.lib;

/**
 * A delivery report of a sent message: the address it was delivered to, as the report gives it,
 * and where the report came from. PDU reports give addresses as "type:address".
 */
public class DeliveryReport {
    /** Where a delivery report came from. */
    public enum Source {
        /** An SMS status report. */
        SMS,
        /** An MMS M-Delivery.ind PDU. */
        PDU
    }

    public final String address;
    public final Source source;

    public DeliveryReport(String address, Source source) {
        this.address = address;
        this.source = source;
    }

    @Override
    public String toString() {
        return "DeliveryReport[" + source + " " + address + "]";
    }
}
