/*
 * MMS PDU headers for delivery reports; the no-argument constructor sets message type 134.
 */
package com.qualezo.lib;

public class DeliveryReportHeaders extends MmsPduWrapper {
    public DeliveryReportHeaders() {
        super();
        setMessageType(134);
    }

    public DeliveryReportHeaders(PduHeaders headers) {
        super(headers);
    }
}
