package com.qualezo.lib;

/**
 * An M-Send.req PDU: an outgoing multimedia message with its headers and body.
 */
public class SendRequest extends MmsPduWrapper {
    public ItemPayload body;

    /** A new send request: message type 128, MMS version 1.2. */
    public SendRequest() {
        super();
        setMessageType(128);
        headers.setOctet(0x12, PduHeaders.MMS_VERSION);
    }

    public SendRequest(PduHeaders headers, ItemPayload body) {
        super(headers);
        this.body = body;
    }

    /** Sets the sender from an address; null leaves the sender for the relay to insert. */
    public void setFrom(String from) {
        setBodyText(from);
    }
}
