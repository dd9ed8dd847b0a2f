/*
 * Cursor wrapper that reads conversation rows by fixed column positions and turns the current row
 * into a ConversationThread via toModel. Optional trailing columns are checked against
 * getColumnCount before use. The decoded recipient list is cached per row id.
 */
package com.qualezo.lib;

import android.app.NotificationChannel;
import android.database.Cursor;
import android.os.Build;
import android.text.Spannable;

public class MessageCursor2 extends BaseCursorWrapper {
    public MessageCursor2(Cursor cursor) {
        super(cursor);
    }

    public long getId() {
        return getLong(0);
    }

    public ConversationThread toModel() {
        ConversationThread conversation = new ConversationThread();
        conversation.threadId = getId();
        conversation.participants = getAddress();

        conversation.builtinThreadIds = new ThreadIdList(getString(7));

        // A null column 8 is read as 0.
        conversation.syncInState = isNull(8) ? 0 : getInt(8);
        conversation.counter = getUnreadCount();
        conversation.lastMessageWhen = getDate();
        conversation.archived = isRead();

        return conversation;
    }

    public Spannable getMessageText() {
        if (isNull(11))
            return null;
        return Logger2.fromBytes(getBlob(11));
    }

    public long getDate() {
        // Column 10 is used when it is present and non-null; otherwise the date falls back to
        // column 6.
        return getColumnCount() >= 11 && !isNull(10) ? getLong(10) : getLong(6);
    }
    
    public RecipientList cachedAddress = null;
    public long cachedId = -1;
    public RecipientList getAddress() {        
        // Decodes column 1 only when the row id differs from the last decoded one; starting at -1
        // forces decoding on the first call.
        if (getId() == cachedId) {
            return cachedAddress;
        }
        cachedId = getId();
        cachedAddress = Logger2.fromBytes(getBlob(1));
        return cachedAddress;
    }

    public int getUnreadCount() {
        return getInt(3);
    }

    public boolean isRead() {
        if (getColumnCount() < 14) return false;

        return isNull(13) ? false : getBoolean(13);
    }

    public boolean isChannelEnabled() {
        if (getColumnCount() < 15) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels channels = NotificationChannels.getInstance();
            RecipientList address = getAddress();
            NotificationChannel channel = channels.channelHelper.findChannel(NotificationChannels.toChannelId(address));
            // A conversation without a matching notification channel counts as enabled.
            if (channel == null) {
                return true;
            }
            return NotificationChannelHelper.isChannelEnabled(channel).booleanValue();
        }
        // Below API 26 the flag comes from column 14 and is true only for the exact string "true".
        return "true".equals(getString(14));
    }
}
