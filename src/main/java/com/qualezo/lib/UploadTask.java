/*
 * fetch completes a send without any transfer. It builds a confirmation carrying a time-based
 * message id and a response status, passes it to MmsTransactionManager as the send response, and
 * then notifies listeners about the message the delegate finds. If the parsed send request asked
 * for a delivery report, fetch also marks that message delivered. delete, fetchInto and write only
 * throw UnsupportedOperationException.
 */
package com.qualezo.lib;

import android.content.Context;
import android.net.Uri;

/**
 * Completes a send locally by storing a successful send confirmation with a generated message id.
 */
public class UploadTask extends BaseComponent implements TransactionHandler {
    public MmsSender2 delegate;

    public UploadTask(Context context, MmsSender2 delegate) {
        super(context);
        this.delegate = delegate;
    }

    @Override
    public int delete(Uri defaultRequest, PendingMessage pendingMessage) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int fetch(Uri defaultRequest, PendingMessage pendingMessage) {
        // The id is "bot-" followed by the current time in milliseconds, e.g. "bot-12345".
        byte[] messageId = Logger2.getBytes(StringBuilders.of("bot-").append(System.currentTimeMillis()).toString());
        DefaultRequest confirmation = new DefaultRequest();
        confirmation.headers.setTextString(messageId, PduHeaders.MESSAGE_ID);
        confirmation.headers.setOctet(128, PduHeaders.RESPONSE_STATUS);
        MmsTransactionManager.getInstance().handleSendResponse(defaultRequest, pendingMessage, 200, 0, confirmation, null, false);
        Item message = delegate.findMessage(pendingMessage);
        Notifier.getInstance().notifyChanged(message);
        // The parsed PDU must be a SendRequest, and deliveryInfo must have at least one entry when
        // the first entry is marked sent.
        if (((SendRequest) pendingMessage.getParsedPdu()).headers.getOctet(PduHeaders.DELIVERY_REPORT) == PduHeaders.VALUE_YES) {
            delegate.markDelivered(message.versionName);
            pendingMessage.deliveryInfo.get(0).markSent(0);
        }
        return 1040;
    }

    @Override
    public int fetchInto(Uri defaultRequest, PendingMessage pendingMessage, byte[] data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int write(Uri defaultRequest, PendingMessage pendingMessage) {
        throw new UnsupportedOperationException();
    }
}
