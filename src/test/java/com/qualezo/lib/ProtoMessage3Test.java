/*
 * Tests a hand-written protobuf runtime end to end, with encoding and decoding run back to back on
 * the same objects. Recent emoji lists go through RecentEmojiCodec as stored text. MessageArray
 * round-trips through ProtoMessage3.toByteArray and mergeFrom with presence bits and a trailing
 * unknown field. A truncated input must raise ProtocolParseException. Utf8Util.PROCESSOR's
 * validator must refuse cut and surrogate sequences.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the Android classes, such as Base64, that the codecs may reach.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtoMessage3Test {

    /** Recent emoji lists are stored as Base64 text of a RepeatedMessage and read back. */
    @Test
    public void recentEmojiListSurvivesEncodeAndDecode() {
        // The three items cover a surrogate-pair emoji, a single BMP symbol and plain ASCII, so
        // items of two, one and two UTF-16 units all have to come back unchanged.
        RecentList list = new RecentList(1, 2, new String[] {"\uD83D\uDE00", "\u2764", "ab"});
        String stored = RecentEmojiCodec.encode(list, 0);

        // The target starts with no items, so every item in the assertion must have come from the
        // stored text and not from a leftover array.
        RecentList restored = new RecentList(1, 2, new String[0]);
        RecentEmojiCodec.decode(stored, restored, 0);

        assertArrayEquals(new String[] {"\uD83D\uDE00", "\u2764", "ab"}, restored.items);
    }

    /** Repeated sub-messages, presence bits and unknown fields through MessageArray. */
    @Test
    public void messageArrayRoundTripKeepsEntriesAndSkipsUnknownFields() throws Exception {
        MessageArray array = new MessageArray();
        array.entries = new SmsMessageProto[3];
        for (int i = 0; i < 3; i++) {
            SmsMessageProto sms = new SmsMessageProto();
            // The numbers come out as 0, -5 and 600, which covers zero, a negative value and a
            // value above 127 that needs more than one varint byte.
            sms.number = i == 1 ? -5 : 300 * i;
            // Bit 1 marks number as present for every entry, and bit 2 marks textA for the first
            // two only, so the entries end with bit fields of 3, 3 and 1.
            sms.bitField0_ |= 1;
            if (i != 2) {
                sms.textA = "text " + i;
                sms.bitField0_ |= 2;
            }
            array.entries[i] = sms;
        }
        // The entries are written as three repeated sub-messages, each with its own length prefix.
        byte[] bytes = ProtoMessage3.toByteArray(array);
        // getSerializedSize has to predict the written length exactly, because length prefixes of
        // nested messages are built from it.
        assertEquals(array.getSerializedSize(), bytes.length);

        // An unknown field 7 (varint) after the entries must be skipped.
        byte[] withUnknown = Arrays.copyOf(bytes, bytes.length + 2);
        withUnknown[bytes.length] = 7 << 3;
        withUnknown[bytes.length + 1] = 42;

        // mergeFrom fills the fresh MessageArray in place and also returns it, so the unknown
        // trailing field must be consumed without creating a fourth entry.
        MessageArray back = ProtoMessage3.mergeFrom(new MessageArray(), withUnknown);
        assertEquals(3, back.entries.length);
        assertEquals(0, back.entries[0].number);
        assertEquals(-5, back.entries[1].number);
        assertEquals(600, back.entries[2].number);
        assertEquals("text 1", back.entries[1].textA);
        // 3 is 1 | 2: both number and textA were read back as present for the middle entry.
        assertEquals(3, back.entries[1].bitField0_);
        // The last entry never set textA, so only its number bit (1) survives the round trip.
        assertEquals(1, back.entries[2].bitField0_);
    }

    /**
     * Dropping the last two bytes leaves the single entry's length prefix claiming more bytes than
     * remain, and the parse must fail rather than return a partial message.
     */
    @Test
    public void truncatedInputIsAParseError() {
        // One entry holding only a five-character text gives a short array whose last bytes belong
        // to that text.
        MessageArray array = new MessageArray();
        SmsMessageProto sms = new SmsMessageProto();
        sms.textA = "hello";
        sms.bitField0_ |= 2;
        array.entries = new SmsMessageProto[] {sms};
        byte[] bytes = ProtoMessage3.toByteArray(array);
        try {
            // With two bytes cut off, the string "hello" inside the nested entry ends early.
            ProtoMessage3.mergeFrom(new MessageArray(), Arrays.copyOf(bytes, bytes.length - 2));
            fail("truncated message parsed");
        } catch (ProtocolParseException expected) {
            // the nested length runs past the end of the input
        }
    }

    /** Byte strings are only decoded eagerly when they are whole, well-formed UTF-8. */
    @Test
    public void utf8ValidationRejectsCutAndSurrogateSequences() {
        // The string encodes to 1 + 2 + 3 + 4 = 10 bytes, one sequence of each UTF-8 length.
        byte[] good = "h\u00e9\u20ac\uD83D\uDE00".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        assertEquals(true, Utf8Util.PROCESSOR.isValidUtf8(good, 0, good.length));
        // cut inside the 4-byte emoji
        assertEquals(false, Utf8Util.PROCESSOR.isValidUtf8(good, 0, good.length - 1));
        // These three bytes form a well-shaped three-byte sequence for a surrogate code point,
        // which UTF-8 does not allow, so structure alone must not pass it.
        byte[] surrogate = {(byte) 0xED, (byte) 0xA0, (byte) 0x80};
        assertEquals(false, Utf8Util.PROCESSOR.isValidUtf8(surrogate, 0, 3));
    }
}
