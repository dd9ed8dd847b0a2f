package com.qualezo.lib;

/**
 * An M-NotifyResp.ind PDU: the answer to a notification, with the notification's transaction id
 * and a status (129 retrieved, 131 deferred, ...).
 */
public class NotifyRespPdu extends MmsPduWrapper {
    public NotifyRespPdu(int mmsVersion, byte[] transactionId, int status) {
        super();
        setMessageType(131);
        headers.setOctet(mmsVersion, PduHeaders.MMS_VERSION);
        headers.setTextBytes(transactionId, PduHeaders.TRANSACTION_ID);
        headers.setOctet(status, PduHeaders.STATUS);
    }

    public NotifyRespPdu(PduHeaders headers) {
        super(headers);
    }

    public int getStatus() {
        return headers.getOctet(PduHeaders.STATUS);
    }
}
