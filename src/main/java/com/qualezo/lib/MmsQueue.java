package com.qualezo.lib;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public abstract class MmsQueue {
    public Context context;

    public MmsQueue(Context context) {
        this.context = context;

        // Reading the singleton makes sure its class is initialised
        ThumbnailRenderer renderer = ThumbnailRenderer.instance;
    }

    public Uri queueUri(long id) {
        return Uri.parse("content://queue/" + id);
    }

    /**
     * A URI with no path or a non-numeric last segment throws NumberFormatException.
     */
    public long queueId(Uri uri) {
        return Long.parseLong(uri.getLastPathSegment());
    }

    public void updateStatus(Uri messageUri, int status, PendingMessage message) {
        MessageDatabase db = MessageDatabase.getInstance();
        long messageId = queueId(messageUri);
        // message must be non-null; its deliveryInfo is passed along with the status.
        db.updateCountAndState(messageId, status, message.deliveryInfo);
    }

    public void deleteQueueEntry(Uri messageUri) {
        Logger2.debug("Txtr:mms", "%s: deleteQueueEntry(%s)", this, messageUri);
        MessageDatabase db = MessageDatabase.getInstance();
        long id = queueId(messageUri);
        db.store.deleteMmsQueueItem(id);
    }

    public void updateTimestamp(Uri uri, long ts) {
        MessageDatabase db = MessageDatabase.getInstance();
        long id = queueId(uri);
        db.updateMessageStatus(id, ts);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    /**
     * SMIL parts with data are decoded with the platform default charset and logged whole; other
     * parts log their data when present, else their data URI.
     */
    public void logParts(ItemPayload parts) {
        Logger2.debug("Txtr:mms", "Body parts: %d", parts.getPartCount());
        for (int i = 0; i < parts.getPartCount(); i++) {
            MmsPart part = parts.getPart(i);
            Logger2.debug("Txtr:mms", "Part %d: Content-Type: %s", (long) i, part.getContentType());
            Logger2.debug("Txtr:mms", "Part %d: Content-Location: %s", (long) i, Logger2.printable(part.getContentLocation()));
            Logger2.debug("Txtr:mms", "Part %d: Content-Id: %s", (long) i, Logger2.printable(part.getContentId()));
            Logger2.debug("Txtr:mms", "Part %d: Name: %s", (long) i, Logger2.printable(part.getName()));
            Logger2.debug("Txtr:mms", "Part %d: Filename: %s", (long) i, Logger2.printable(part.getFilename()));
            if ("application/smil".equalsIgnoreCase(part.getContentType()) && part.getData() != null) {
                Logger2.debug("Txtr:mms", "Part %d: Smil:\n%s", (long) i, new String(part.getData()));
            }
            else if (part.getData() != null) {
                Logger2.debug("Txtr:mms", "Part %d: Data:\n%s", (long) i, part.getData());
            }
            else {
                Logger2.debug("Txtr:mms", "Part %d: Data-URI: %s", (long) i, part.dataUri);
            }
        }
    }

    /**
     * Does nothing in this class.
     */
    public void saveAttachment(MmsPduWrapper pdu, File fileToSave) {
    }

    /**
     * The contact an MMS address header names, with the address-type suffix dropped
     * ("+15551234567/TYPE=PLMN" gives +15551234567). Null or empty gives null.
     *
     * @param field the header's name, for the log
     */
    public static Contact parseAddress(Displayable address, String field) {
        if (address == null) {
            return null;
        }
        String text = address.getString();
        if (text == null) {
            return null;
        }
        int suffix = text.indexOf("/TYPE=");
        String number = (suffix >= 0 ? text.substring(0, suffix) : text).trim();
        if (number.length() == 0) {
            Logger2.debug("Txtr:mms", "empty %s address: %s", field, text);
            return null;
        }
        return new Contact(-1, number, number);
    }

    /** The contacts of a list header (To, Cc); null gives an empty list, unusable entries are left out. */
    public static ArrayList<Contact> parseAddresses(Displayable[] addresses, String field) {
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        if (addresses != null) {
            for (Displayable address : addresses) {
                Contact contact = parseAddress(address, field);
                if (contact != null) {
                    contacts.add(contact);
                }
            }
        }
        return contacts;
    }

    /** The To recipients of an MMS PDU. */
    public static ArrayList<Contact> parseRecipients(MmsPduWrapper pdu) {
        return parseAddresses(pdu.headers.getEncodedStrings(PduHeaders.TO), "to");
    }

    /** The To recipients of an M-Send.req. */
    public static ArrayList<Contact> recipientsOf(SendRequest request) {
        return parseRecipients(request);
    }
}
