package com.qualezo.lib;

import android.database.Cursor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Rows of the MMS queue, in the column order of {@link MessageStore#getMmsQueue()}: 0 id,
 * 1 queue time, 2 state, 3 content location, 4 started time, 5 failed, 6 delivery info,
 * 7 participants, 8 subscription id, 9 try count, 10 not-before time. The PDU of an entry is kept
 * in {@link #fileStore} under the entry's id.
 */
public class QueueEntryCursor {
    public static final int ID = 0;
    public static final int TS = 1;
    public static final int STATE = 2;
    public static final int CONTENT_LOCATION = 3;
    public static final int STARTED_AT = 4;
    public static final int FAILED = 5;
    public static final int DELIVERY_INFO = 6;
    public static final int PARTICIPANTS = 7;
    public static final int SUB_ID = 8;
    public static final int TRY_COUNT = 9;
    public static final int NOT_BEFORE = 10;

    public final Cursor rows;
    public final FileCache2 fileStore;

    public QueueEntryCursor(Cursor rows, FileCache2 fileStore) {
        this.rows = rows;
        this.fileStore = fileStore;
    }

    public long getId() {
        return rows.getLong(ID);
    }

    /** @return the PDU stored for the entry, or null when there is none */
    public byte[] readPdu() {
        if (fileStore == null) {
            return null;
        }
        File file = fileStore.getFile(0L, getId());
        if (!file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            Logger2.log("Txtr:mms", "%s: can't read PDU of %d: %s", this, getId(), e);
            return null;
        }
    }

    /** @return the entry of the current row */
    public PendingMessage getQueueEntry() {
        PendingMessage entry = new PendingMessage();
        entry.id = rows.getLong(ID);
        entry.when = rows.getLong(TS);
        entry.state = rows.getInt(STATE);
        entry.contentType = rows.getString(CONTENT_LOCATION);
        entry.startedAt = rows.isNull(STARTED_AT) ? 0L : rows.getLong(STARTED_AT);
        entry.failed = rows.getInt(FAILED) != 0;
        CursorWrapper typed = new CursorWrapper(rows);
        entry.deliveryInfo = typed.getProtoList(DELIVERY_INFO);
        entry.status = rows.isNull(PARTICIPANTS) ? null : typed.getProto(PARTICIPANTS);
        entry.retryCount = rows.isNull(SUB_ID) ? -1 : rows.getInt(SUB_ID);
        entry.priority = rows.getInt(TRY_COUNT);
        entry.expiry = rows.isNull(NOT_BEFORE) ? -1L : rows.getLong(NOT_BEFORE);
        entry.pdu = readPdu();
        return entry;
    }

    @Override
    public String toString() {
        return DebugText.objectId(this);
    }
}
