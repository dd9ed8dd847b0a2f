/*
 * MMS PDU wrapper for a send request: it either wraps given headers or builds new ones with
 * message type, MMS version and transaction ID set.
 */
package com.qualezo.lib;

public class MmsSendPdu extends MmsPduWrapper {
    public MmsSendPdu(PduHeaders headers) {
        super(headers);
    }

    public MmsSendPdu(int mmsVersion, byte[] transactionId) {
        super();
        this.setMessageType(133);
        this.pdu.setInt(mmsVersion, PduHeaders.MMS_VERSION);
        this.pdu.setBytes(transactionId, PduHeaders.TRANSACTION_ID);
    }
}
