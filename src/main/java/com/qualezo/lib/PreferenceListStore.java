/*
 * String preference, defaulting to null, that stores a list of ScheduledMessage as Base64 text:
 * each message is copied into a ScheduledMessageProto, the protos are collected in a MessageList2,
 * and the list is serialized, encoded and saved through set.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

import java.util.List;

public class PreferenceListStore extends StringPreference {

    public PreferenceListStore(String str, SharedPreferences sharedPreferences) {
        super(str, (String) null, sharedPreferences);
    }

    public void saveItems(List<ScheduledMessage> list) {
        MessageList2 messageList2 = new MessageList2();
        // One proto per list item, in list order; an empty list stores a message with no items.
        messageList2.items = new ScheduledMessageProto[list.size()];
        for (int i = 0; i < messageList2.items.length; i++) {
            ScheduledMessage scheduledMessage = list.get(i);
            ScheduledMessageProto proto = new ScheduledMessageProto();
            proto.delay = scheduledMessage.delay;
            // Each presence bit is set right after its field: delay 1, delayStart 2,
            // conversationId 4, recipient 8, text 16, state 32, wsig 64.
            proto.bitField0 |= 1;
            proto.delayStart = scheduledMessage.delayStart;
            proto.bitField0 |= 2;
            proto.conversationId = scheduledMessage.getConversationId();
            proto.bitField0 |= 4;
            proto.recipient = Logger2.toBytes(scheduledMessage.recipient);
            proto.bitField0 |= 8;
            byte[] text = Logger2.toBytes(scheduledMessage.text);
            // A null text or wsig throws before set runs, so the stored value is left unchanged.
            if (text == null) {
                throw new NullPointerException();
            }
            proto.text = text;
            proto.bitField0 |= 16;
            byte[] wsig = Logger2.toBytes(scheduledMessage.wsig);
            if (wsig == null) {
                throw new NullPointerException();
            }
            proto.wsig = wsig;
            proto.bitField0 |= 64;
            proto.state = scheduledMessage.state;
            proto.bitField0 |= 32;
            messageList2.items[i] = proto;
        }
        set(Base64Utils.encodeBase64(ProtoMessage3.toByteArray(messageList2)));
    }
}
