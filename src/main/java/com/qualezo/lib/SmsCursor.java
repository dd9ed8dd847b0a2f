package com.qualezo.lib;

import android.database.Cursor;

public class SmsCursor extends CursorWrapper implements SmsMessageReader, RecordSource {
    /**
     * The column order fixes the indexes the getters use, so reordering breaks them. "date"
     * appears at both 3 and 6. Before KitKat index 12 falls back to "_id", so the projection keeps
     * 14 columns.
     */
    public static final String[] columns = {"transport_type", "_id", "body", "date", "type", "locked", "date", "msg_box", "m_type", "date_sent", "service_center", "sub_id", DeviceUtils2.HAS_KITKAT ? "date_sent" : "_id", "read"};
    public TelephonyMessageStore settings;

    public SmsCursor(TelephonyMessageStore exoPacketFormat, Cursor cursor) {
        super(cursor);
        this.settings = exoPacketFormat;
    }

    @Override
    public long getId() {
        return getLong(1);
    }

    @Override
    public String getText() {
        return getString(2);
    }

    @Override
    public int getType() {
        return getInt(4);
    }

    @Override
    public long getDate() {
        return getLong(3);
    }

    @Override
    public long getDateSent() {
        return getLong(9);
    }

    @Override
    public long getDateMillis() {
        // Reads the second "date" column times 1000, for example 5 becomes 5000.
        return getLong(6) * 1000;
    }

    @Override
    public int getMsgBox() {
        return getInt(7);
    }

    @Override
    public String getServiceCenter() {
        return getString(10);
    }

    @Override
    public int getSubscriptionId() {
        if (this.settings.hasSubId()) {
            // -1 means no subscription id, whether the store lacks the column or the row holds
            // null.
            return isNull(11) ? -1 : getInt(11);
        }
        return -1;
    }

    @Override
    public int getRead() {
        return getInt(13);
    }

    @Override
    public int isLocked() {
        return getInt(5);
    }

    @Override
    public long getMmsDate() {
        // Before KitKat column 12 holds "_id", so 0 is returned instead.
        return DeviceUtils2.HAS_KITKAT ? getLong(12) * 1000 : 0;
    }

    public String getTransportType() {
        return getString(0);
    }
}
