package com.qualezo.lib;

/**
 * An M-Retrieve.conf PDU: a downloaded multimedia message with its headers and parts.
 */
public class PduMessage extends ActionItem {
    public PduMessage() {
        super(new PduHeaders(), new ItemPayload());
        setMessageType(132);
    }

    public PduMessage(PduHeaders headers, ItemPayload payload) {
        super(headers, payload);
    }

    /** @return X-Mms-Retrieve-Status: 128 ok, 192..223 transient and 224..255 permanent errors; 0 when absent */
    public int getStatus() {
        return headers.getOctet(PduHeaders.RETRIEVE_STATUS);
    }

    /** @return the subject, or null */
    public Displayable getBody() {
        return headers.getValue(PduHeaders.SUBJECT);
    }

    /** @return the CC addresses, or null */
    public Displayable[] getAddressHeaders() {
        return headers.getEncodedStrings(PduHeaders.CC);
    }
}
