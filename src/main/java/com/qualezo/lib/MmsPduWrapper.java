package com.qualezo.lib;

/**
 * A parsed or built MMS PDU: its header fields (see {@link PduHeaders}). Subclasses stand for the
 * message types (send-req, send-conf, notification-ind, retrieve-conf, ...); the multimedia ones
 * also carry a body of parts.
 */
public class MmsPduWrapper {
    /** The header fields. */
    public PduHeaders headers;
    /** The same header fields as {@link #headers}, under the name some subclasses use. */
    public PduHeaders pdu;

    public MmsPduWrapper() {
        this(new PduHeaders());
    }

    public MmsPduWrapper(PduHeaders headers) {
        this.headers = headers;
        this.pdu = headers;
    }

    public int getMessageType() {
        return headers.getOctet(PduHeaders.MESSAGE_TYPE);
    }

    public void setMessageType(int type) {
        headers.setOctet(type, PduHeaders.MESSAGE_TYPE);
    }

    public int getMmsVersion() {
        return headers.getOctet(PduHeaders.MMS_VERSION);
    }

    /** Sets the sender (FROM). */
    public void setBody(Displayable from) {
        headers.setValue(from, PduHeaders.FROM);
    }

    /** @return the sender (FROM), or null when absent or left for the relay to insert */
    public Displayable getFrom() {
        return headers.getValue(PduHeaders.FROM);
    }

    /** Sets the sender from a plain number or address; an empty one is left out. */
    public void setBodyText(String from) {
        headers.setValue(from == null || from.length() == 0 ? null : new Displayable(from), PduHeaders.FROM);
    }

    public byte[] getTransactionId() {
        return headers.getTextBytes(PduHeaders.TRANSACTION_ID);
    }

    public byte[] getContentLocation() {
        return headers.getTextBytes(PduHeaders.CONTENT_LOCATION);
    }

    /** Encodes this PDU in the binary form sent over the air. */
    public byte[] toBytes() {
        return new PduEncoder(this).encode();
    }

    @Override
    public String toString() {
        return ToStringHelper.describeBrief(this) + headers;
    }
}
