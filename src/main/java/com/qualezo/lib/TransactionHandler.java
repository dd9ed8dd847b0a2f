package com.qualezo.lib;

import android.net.Uri;

import java.io.IOException;

/**
 * Runs the steps of an MMS transaction for a queue entry, each returning the entry's next state:
 * answering a notification (M-NotifyResp.ind), downloading the message, sending an M-Send.req
 * and acknowledging a download (M-Acknowledge.ind). They are carried out by the
 * {@link MediaFetcher} operations.
 */
public interface TransactionHandler extends MediaFetcher {
    /** Answers the notification of a new message (deferred retrieval). */
    default int handleNotification(Uri uri, PendingMessage entry) throws IOException {
        return write(uri, entry);
    }

    /** Downloads the notified message. */
    default int retrieveMessage(Uri uri, PendingMessage entry) throws IOException {
        return delete(uri, entry);
    }

    /** Sends the entry's M-Send.req. */
    default int sendRequest(Uri uri, PendingMessage entry) throws IOException {
        return fetch(uri, entry);
    }

    /** Acknowledges the downloaded message with its transaction id. */
    default int sendAcknowledge(Uri uri, PendingMessage entry, byte[] transactionId) throws IOException {
        return fetchInto(uri, entry, transactionId);
    }
}
