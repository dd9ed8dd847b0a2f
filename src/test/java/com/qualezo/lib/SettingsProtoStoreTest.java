package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings block the app stores encoded (ProtoMessage2 with its SettingsMessage and
 * ExtraConfig parts), and the lite messages read through FieldSet2 (TextMessage).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsProtoStoreTest {

    /** What the settings preference stores comes back field for field; unset fields stay out. */
    @Test
    public void settingsBlockRoundTripKeepsOnlyFlaggedFields() throws Exception {
        ProtoMessage2 out = new ProtoMessage2();
        SettingsMessage settings = new SettingsMessage();
        settings.label = "main";
        settings.retryCount = 3;
        settings.timestamp = 1700000000000L;
        settings.enabled = true;
        settings.presentFlags = 1 | 4 | 2 | 32;
        // Set but not flagged: must not be written.
        settings.limit = 7;
        out.settings = settings;
        ExtraConfig extra = new ExtraConfig();
        extra.count = 5;
        extra.mode = 3;
        extra.presenceBits = 2 | 64;
        out.extraConfig = extra;
        out.intervalMs = 1000L;
        out.hasBits |= 2;
        out.enabled = true; // bit 1 not set: stays out

        byte[] bytes = ProtoMessage3.toByteArray(out);
        assertEquals(out.getSerializedSize(), bytes.length);

        ProtoMessage2 back = ProtoMessage3.mergeFrom(new ProtoMessage2(), bytes);
        assertEquals("main", back.settings.label);
        assertEquals(3, back.settings.retryCount);
        assertEquals(1700000000000L, back.settings.timestamp);
        assertTrue(back.settings.enabled);
        assertEquals(1 | 4 | 2 | 32, back.settings.presentFlags);
        assertEquals(50, back.settings.limit);
        assertEquals(5, back.extraConfig.count);
        assertEquals(3, back.extraConfig.mode);
        assertEquals(2 | 64, back.extraConfig.presenceBits);
        assertEquals(1000L, back.intervalMs);
        assertEquals(2, back.hasBits);
        assertFalse(back.enabled);
        assertNull(back.cacheConfig);
    }

    /** Field 1 is the text; unknown fields are skipped; a later value replaces an earlier one. */
    @Test
    public void textMessageParsesItsFieldAndSkipsUnknownOnes() throws Exception {
        byte[] bytes = {10, 1, 'a', 3 << 3, 42, 10, 2, 'h', 'i'};
        TextMessage message = TextMessage.DEFAULT_INSTANCE.parserForType()
                .parsePartialFrom(new CodedInputReader2(bytes), ExtensionRegistry.getInstance());
        assertEquals("hi", message.value_);
        assertEquals("", TextMessage.DEFAULT_INSTANCE.value_);
        assertTrue(message.isInitialized());
    }

    @Test
    public void truncatedTextMessageFailsToParse() {
        byte[] bytes = {10, 5, 'h', 'i'};
        try {
            FieldSet2.parseFrom(TextMessage.DEFAULT_INSTANCE, new CodedInputReader2(bytes),
                    ExtensionRegistry.getInstance());
            fail("truncated input parsed");
        } catch (InvalidProtocolException expected) {
            // the length says 5 bytes, only 2 follow
        }
    }

    /** A builder merges only the fields the other message has set, and a built message stays as it was. */
    @Test
    public void builderMergesSetFieldsAndLeavesBuiltMessagesAlone() throws Exception {
        TextMessage hi = FieldSet2.parseFrom(TextMessage.DEFAULT_INSTANCE,
                new CodedInputReader2(new byte[] {10, 2, 'h', 'i'}), ExtensionRegistry.getInstance());
        TextMessage.Builder builder = hi.toBuilder();
        TextMessage built = builder.build();
        assertEquals("hi", built.value_);

        builder.mergeFrom(TextMessage.DEFAULT_INSTANCE);
        assertEquals("hi", builder.build().value_);

        TextMessage yo = FieldSet2.parseFrom(TextMessage.DEFAULT_INSTANCE,
                new CodedInputReader2(new byte[] {10, 2, 'y', 'o'}), ExtensionRegistry.getInstance());
        TextMessage rebuilt = builder.mergeFrom(yo).build();
        assertEquals("yo", rebuilt.value_);
        assertEquals("hi", built.value_);
    }
}
