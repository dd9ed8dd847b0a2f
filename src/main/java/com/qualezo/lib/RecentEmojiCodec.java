/*
 * Converts an emoji list to and from a Base64 string of a protobuf message with one entry per
 * emoji, the form in which recent and favorite emojis are saved to settings.
 */
package com.qualezo.lib;

import android.text.TextUtils;

public class RecentEmojiCodec {
    public static final EmojiSequence scratch = new EmojiSequence();

    /**
     * A null string leaves the list untouched. Entries with empty text are rebuilt from their two
     * code points, and item i is stored at sortStart + i through the shared scratch sequence.
     * Parse failures surface as a RuntimeException.
     */
    public static void decode(String str, RecentList list, int sortStart) {
        if (str == null) {
            return;
        }
        try {
            if (false) {
                throw (ProtocolParseException) null;
            }
            byte[] bytes = Base64Utils.decodeBase64(str);
            RepeatedMessage message = new RepeatedMessage();
            ProtoMessage3.mergeFrom(message, bytes);
            EmojiProto[] itemsArray = message.items;
            int itemsArrayLength = itemsArray.length;
            list.resize(itemsArrayLength);
            for (int i = 0; i < itemsArrayLength; i++) {
                EmojiProto protodata = itemsArray[i];
                EmojiSequence text = scratch;
                String emojiText = protodata.text;
                if (TextUtils.isEmpty(emojiText)) {
                    emojiText = StringUtils.fromCodePoints(new int[]{protodata.codePoint1, protodata.codePoint2});
                }
                text.text = emojiText;
                list.set(sortStart + i, scratch);
            }
        } catch (ProtocolParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only entries from sortStart onward are written, but the array is sized to the whole list, so
     * earlier slots stay null. Example: size 5 with sortStart 2 fills items 2 to 4 and leaves 0
     * and 1 null. A null text throws NullPointerException.
     */
    public static String encode(RecentList list, int sortStart) {
        RepeatedMessage message = new RepeatedMessage();
        int size = list.size();
        message.items = new EmojiProto[size];
        for (int i = sortStart; i < size; i++) {
            list.get(i, scratch);
            EmojiProto item = new EmojiProto();
            String text = scratch.asString();
            if (text == null) {
                throw new NullPointerException();
            }
            item.text = text;
            item.bitField |= 1;
            message.items[i] = item;
        }
        return Base64Utils.encodeBase64(ProtoMessage3.toByteArray(message));
    }
}
