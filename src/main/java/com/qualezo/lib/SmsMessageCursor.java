/*
 * Reads SMS fields from a cursor by fixed column index, which only holds when the wrapped cursor
 * was queried with PROJECTION in this exact order.
 */
package com.qualezo.lib;

import android.database.Cursor;

public class SmsMessageCursor extends CursorWrapper implements SmsMessageReader {
    
    public final TelephonyMessageStore store;
    
    /**
     * Getter indexes follow this order: _id 0, body 1, date 2, type 3, locked 4, address 5,
     * date_sent 6, service_center 7, sub_id 8, read 9.
     */
    public static final String[] PROJECTION = {
            "_id",
            "body",
            "date",
            "type",
            "locked",
            "address",
            "date_sent",
            "service_center",
            "sub_id",
            "read",
    };
    
    public SmsMessageCursor(TelephonyMessageStore store, Cursor wrappedCursor) {
        super(wrappedCursor);
        this.store = store;
    }
    
    @Override
    public long getId() {
        return getLong(0);
    }
    
    @Override
    public String getText() {
        return getString(1);
    }
    
    @Override
    public int getType() {
        return getInt(3);
    }
    
    @Override
    public long getDate() {
        return getLong(2);
    }
    
    @Override
    public long getDateSent() {
        return getLong(6);
    }
    
    @Override
    public String getServiceCenter() {
        return getString(7);
    }
    
    @Override
    public int getSubscriptionId() {
        // Returns -1 when the store reports no sub_id column or when this row's sub_id is null;
        // only then is the int read.
        if (!store.hasSubId() || getString(8) == null) {
            return -1;
        }
        return getInt(8);
    }
    
    @Override
    public int getLockedFlag() {
        return getInt(4);
    }
    
    @Override
    public int getReadFlag() {
        return getInt(9);
    }

}
