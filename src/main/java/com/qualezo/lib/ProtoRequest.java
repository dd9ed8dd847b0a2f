/*
 * Wraps a PDU of message type 130, reading the payload from CONTENT_LOCATION and the signature
 * from TRANSACTION_ID.
 */
package com.qualezo.lib;

public class ProtoRequest extends MmsPduWrapper {
    public ProtoRequest() {
        super();
        setMessageType(130);
    }

    @Override
    public void setBody(Displayable ds) {
        pdu.setValue(ds, PduHeaders.FROM);
    }

    public byte[] getPayload() {
        return pdu.getBytes(PduHeaders.CONTENT_LOCATION);
    }

    public String getPayloadString() {
        // Decodes with the platform default charset.
        return new String(pdu.getBytes(PduHeaders.CONTENT_LOCATION));
    }

    public byte[] getSignature() {
        return pdu.getBytes(PduHeaders.TRANSACTION_ID);
    }

    /**
     * Unlike the no-argument constructor, this one does not call setMessageType.
     */
    public ProtoRequest(PduHeaders headers) {
        super(headers);
    }
}
