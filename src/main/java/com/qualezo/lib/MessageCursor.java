/*
 * Wraps a message cursor, reads each column by fixed index and builds Item objects with their
 * attachment parts. toMessage copies the current row and adds one part from toMessagePart when the
 * box type is 1. That part's data comes either from the row's text bytes or from addressRecord.
 * Iteration visits every row with a private iterator that moves the cursor only during each next
 * call.
 */
package com.qualezo.lib;

import android.database.Cursor;

import java.util.Iterator;

public class MessageCursor extends IdCursorWrapper implements Iterable<Item> {
    public FileCache2 partsRecord;
    public FileCache2 addressRecord;

    public MessageCursor(Cursor cursor, FileCache2 partsRecord, FileCache2 addressRecord) {
        super(cursor);
        this.partsRecord = partsRecord;
        this.addressRecord = addressRecord;
    }

    public RecipientList getBlobData() {
        return Logger2.fromBytes(getBlob(10));
    }

    public long getDateSent() {
        return getLong(15);
    }

    public int getErrorCode() {
        // Null columns read as defaults: 0 for the error code, retry count and expiry, -1 for
        // status, and true for the archived flag.
        return isNull(14) ? 0 : getInt(14);
    }

    public long getThreadId() {
        return getLong(2);
    }

    public long getRetryCount() {
        return isNull(19) ? 0 : getLong(19);
    }

    public boolean isRead() {
        return getBoolean(4);
    }

    public boolean isLocked() {
        return getBoolean(9);
    }

    public boolean isPlaceholder() {
        return getBoxType() == 1 && getText() == null && !ContentType.isEmailAddress(getAddress()) && !ContentType.isPhoneNumber(getAddress());
    }

    public boolean hasRetryCount() {
        return getRetryCount() > 0;
    }

    public boolean isArchived() {
        return isNull(23) ? true : getBoolean(23);
    }

    public int getStatus() {
        return isNull(22) ? -1 : getInt(22);
    }

    public String getText() {
        return getString(1);
    }

    @Override
    public Iterator<Item> iterator() {
        return new CursorIterator(this);
    }

    public ThumbnailRequest getPartsData() {
        // Part data is looked up in addressRecord by this row's timestamp and id.
        return addressRecord.getEntry(getTimestamp(), getId());
    }

    public String getAddress() {
        return getString(13);
    }

    public long getTimestamp() {
        return getLong(5);
    }

    public SlotList getThread() {
        return getProtoList(6);
    }

    public int getDirection() {
        return getInt(3);
    }

    public int getBoxType() {
        return getInt(7);
    }

    public String getCreator() {
        return isNull(20) ? null : getString(20);
    }

    public long getExpiry() {
        return isNull(16) ? 0 : getLong(16);
    }

    /**
     * Several getters feed fields with different names, e.g. getTimestamp fills convoId and
     * getThreadId fills timestamp. When changing this mapping, match columns by getter, not by
     * field name.
     */
    public Item toMessage() {
        Item message = new Item();
        message.convoId = getTimestamp();
        message.queueId = getDateSent();
        message.participants = getBlobData();
        message.messageId = getId();
        message.rawText = getText();
        message.isDraft = isLocked();
        message.timestamp = getThreadId();
        message.isVisible = isArchived();
        message.isSaved = isRead();
        message.direction = getDirection();
        message.senderAddress = getString(11);
        message.versionName = getString(12);
        message.retryCount = getErrorCode();
        message.kind = getBoxType();
        message.whenToSend = getRetryCount();
        message.mmsTimestamp = getExpiry();

        if (message.kind == 1) {
            message.parts.add(toMessagePart());
        }

        message.subId = getStatus();

        return message;
    }

    public AttachmentData toMessagePart() {
        AttachmentData messagePart = new AttachmentData();
        messagePart.attachId = getId();
        messagePart.contentType = getAddress();
        messagePart.text = isNull(17) ? null : getString(17);
        messagePart.fileName = !isNull(18) ? getString(18) : null;
        messagePart.status = isNull(21) ? 0 : getInt(21);
        messagePart.timestamp = getThreadId();

        String text = getText();
        // Rows with no text, or whose part is a vCard, take their data from the stored record.
        // Otherwise the text's bytes in the platform default charset become the data.
        if (text == null || messagePart.isVCard()) {
            messagePart.data = getPartsData();

        } else {
            messagePart.data = new ByteArrayDataSource(text.getBytes());
        }
        return messagePart;
    }

    private static class CursorIterator implements Iterator {
        public MessageCursor cursor;
        public int position;

        public CursorIterator(MessageCursor cursor) {
            this.position = -1;
            this.cursor = cursor;
        }

        @Override
        public boolean hasNext() {
            // Position starts at -1, so with 3 rows hasNext holds at -1, 0 and 1, and next returns
            // rows 0, 1 and 2.
            return this.position < this.cursor.getCount() - 1;
        }

        @Override
        public Object next() {
            // The old position is saved so that the finally block can restore it even if toMessage
            // throws. Other readers of the same cursor are therefore not moved.
            int oldPosition = this.cursor.getPosition();
            try {
                this.cursor.moveToPosition(this.position + 1);
                this.position++;
                return this.cursor.toMessage();
            } finally {
                this.cursor.moveToPosition(oldPosition);
            }
        }

        @Override
        public void remove() {
            // Rows cannot be removed through this iterator.
            throw new UnsupportedOperationException();
        }
    }
}
