package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The lite messages read through FieldSet2 beyond TextMessage: CacheEntryProto's varint, fixed64
 * and string fields with their presence bits, and StringBytesMessage's bytes field and merge.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteMessageFieldsTest {

    private static <T extends FieldSet2<T, ?>> T parse(T defaultInstance, byte[] bytes) throws Exception {
        return FieldSet2.parseFrom(defaultInstance, new CodedInputReader2(bytes), ExtensionRegistry.getInstance());
    }

    /** Each field read sets its presence bit; a fixed64 is eight little-endian bytes. */
    @Test
    public void cacheEntryReadsItsFieldsAndPresenceBits() throws Exception {
        byte[] all = {8, 7, 17, 1, 2, 0, 0, 0, 0, 0, (byte) 0x80, 26, 1, 'k'};
        CacheEntryProto entry = parse(CacheEntryProto.defaultInstance, all);
        assertEquals(7, entry.version_);
        assertEquals(0x8000000000000201L, entry.lastModifiedMillis_);
        assertEquals("k", entry.key_);
        assertEquals(7, entry.bitField);

        CacheEntryProto keyOnly = parse(CacheEntryProto.defaultInstance, new byte[] {26, 2, 'a', 'b'});
        assertEquals(4, keyOnly.bitField);
        assertEquals(0, keyOnly.version_);
    }

    @Test
    public void truncatedFixed64FailsAsAParseError() {
        try {
            parse(CacheEntryProto.defaultInstance, new byte[] {17, 1, 2});
            fail("truncated fixed64 parsed");
        } catch (Exception expected) {
            assertEquals(InvalidProtoException.class, expected.getClass());
        }
    }

    /** Merging takes over only the fields the other message has set; the source stays as it was. */
    @Test
    public void stringBytesMergeKeepsFieldsSetOnEitherSide() throws Exception {
        StringBytesMessage textOnly = parse(StringBytesMessage.defaultInstance, new byte[] {10, 1, 'a'});
        StringBytesMessage bytesOnly = parse(StringBytesMessage.defaultInstance, new byte[] {18, 2, 1, 2});

        StringBytesMessage merged = textOnly.toBuilder().mergeFrom(bytesOnly).build();
        assertEquals("a", merged.text_);
        assertEquals(ImmutableBytes.copyFrom(new byte[] {1, 2}, 0, 2), merged.bytes_);
        assertEquals(3, merged.bitField0_);
        assertEquals(1, textOnly.bitField0_);
        assertEquals(ImmutableBytes.EMPTY, textOnly.bytes_);
    }
}
