package com.qualezo.lib;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages {@link ReminderManager} holds back for their send delay ("undo send"). They are
 * kept in memory in queue order and saved to the "ps" preference
 * ({@link AppPreferences#phoneSettingsPref}), from which they are read back at construction.
 */
public class ScheduledMessageStore {
    public final Context context;
    public final List<ScheduledMessage> pending = new ArrayList<>();

    public ScheduledMessageStore(Context context) {
        this.context = context;
        load();
    }

    /** The live list: callers add and remove, then call {@link #save}. */
    public List<ScheduledMessage> getPending() {
        return pending;
    }

    /** The pending messages whose send time has come (at or before now), in queue order. */
    public List<ScheduledMessage> getDue() {
        long now = System.currentTimeMillis();
        List<ScheduledMessage> due = new ArrayList<>();
        for (ScheduledMessage message : pending) {
            if (message.getSendTime() <= now) {
                due.add(message);
            }
        }
        return due;
    }

    /** The first pending message to these recipients (compared by content), or null. */
    public ScheduledMessage find(RecipientList recipients) {
        for (ScheduledMessage message : pending) {
            if (message.recipient != null && message.recipient.equalsContent(recipients)) {
                return message;
            }
        }
        return null;
    }

    public void save() {
        AppPreferences.getInstance().phoneSettingsPref.saveItems(pending);
    }

    /**
     * Reads back what save stored. The stored form keeps no send time or subscription, so only
     * delayed messages (the only ones queued) come back whole. Unreadable data loads nothing.
     */
    public final void load() {
        String stored = AppPreferences.getInstance().phoneSettingsPref.get();
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        MessageList2 list;
        try {
            list = ProtoMessage3.mergeFrom(new MessageList2(), Base64Utils.decodeBase64(stored));
        } catch (ProtocolParseException e) {
            Logger2.warn("Txtr:app", "%s: can't read the held-back messages: %s", this, e);
            return;
        }
        for (ScheduledMessageProto proto : list.items) {
            ScheduledMessage message = new ScheduledMessage(proto.delay, proto.delayStart, proto.conversationId,
                    Logger2.fromBytes(proto.recipient), Logger2.fromBytes(proto.text), Logger2.fromBytes(proto.wsig),
                    0L, 0);
            message.state = proto.state;
            pending.add(message);
        }
    }
}
