/*
 * Checks argument validation in the data classes: DataSpec positions and lengths, ImmutableList2
 * sub-ranges, MapBuilder null entries, BinaryMap value sizes read from a stream, and null-aware
 * equality in Pair2. Each rejection test loops over bad inputs and expects one exception type; if
 * a call accepts bad input, the test fails with those inputs in the message.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Preconditions and text helpers as the first commit's data classes rely on them. */
@RunWith(RobolectricTestRunner.class)
public class FoundationChecksTest {

    private static final Uri URI = Uri.parse("content://x/1");

    @Test
    public void dataSpecRejectsNegativePositionsAndEmptyLength() {
        // A length of -1 is accepted and kept, while 0 and other negative lengths are refused, as
        // are negative values in either position argument.
        assertEquals(-1L, new DataSpec(URI, 0, 0, -1, null, 0).length);
        for (long[] bad : new long[][] {{-1, 0, 10}, {0, -1, 10}, {0, 0, 0}, {0, 0, -2}}) {
            try {
                new DataSpec(URI, bad[0], bad[1], bad[2], null, 0);
                fail("accepted " + bad[0] + "," + bad[1] + "," + bad[2]);
            } catch (IllegalArgumentException expected) {
                // rejected as it should be
            }
        }
    }

    @Test
    public void immutableListSubRangeChecksPositions() {
        ImmutableList2<String> list = ImmutableList2.of("a", "b", "c");
        // The full range returns the same instance and an empty range at the end (3,3) is allowed.
        // A start below 0, a start after the end, or an end past size 3 each throw.
        assertSame(list, list.subListRange(0, 3));
        assertEquals(0, list.subListRange(3, 3).size());
        for (int[] bad : new int[][] {{-1, 2}, {2, 1}, {0, 4}}) {
            try {
                list.subListRange(bad[0], bad[1]);
                fail("accepted " + bad[0] + ".." + bad[1]);
            } catch (IndexOutOfBoundsException expected) {
                // rejected as it should be
            }
        }
    }

    @Test
    public void mapBuilderRefusesNullKeyOrValue() {
        MapBuilder<String, String> builder = new MapBuilder<>();
        builder.put("k", "v");
        try {
            builder.put("k2", null);
            fail();
        } catch (NullPointerException e) {
            // The message names the offending entry, and the failed put leaves size at 1.
            assertTrue(e.getMessage().contains("k2=null"));
        }
        assertEquals(1, builder.size);
    }

    @Test
    public void binaryMapRejectsNegativeValueSize() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The bytes follow the layout BinaryMap.read parses: an entry count, a UTF key, then the
        // value size, here -1.
        out.writeInt(1);
        out.writeUTF("exo_len");
        out.writeInt(-1);
        try {
            BinaryMap.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
            fail();
        } catch (IOException e) {
            assertEquals("Invalid value size: -1", e.getMessage());
        }
    }

    @Test
    public void pairComparesPartsNullSafely() {
        assertTrue(new Pair2<String, String>("a", null).equals(new Pair2<String, String>("a", null)));
        assertFalse(new Pair2<String, String>("a", null).equals(new Pair2<String, String>("a", "b")));
        // toString prints both parts separated by a space, with null written as the word null.
        assertEquals("Pair{a null}", new Pair2<String, String>("a", null).toString());
    }
}
