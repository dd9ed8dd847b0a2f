package com.qualezo.lib;

public class ProtoRequest extends MmsPduWrapper {
    public ProtoRequest() {
        super();
        setMessageType(130);
    }

    @Override
    public void setBody(Displayable ds) {
        pdu.setValue(ds, 137);
    }

    public byte[] getPayload() {
        return pdu.getBytes(131);
    }

    /**
     * Decodes the bytes of header 131 with the platform's default charset, which can differ
     * between devices.
     */
    public String getPayloadString() {
        return new String(pdu.getBytes(131));
    }

    public byte[] getSignature() {
        return pdu.getBytes(152);
    }

    public ProtoRequest(PduHeaders headers) {
        super(headers);
    }
}
