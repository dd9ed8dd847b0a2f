package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A repeated sub-message field of a FieldSet2 message (Message3.items, field 13). */
@RunWith(RobolectricTestRunner.class)
public class RepeatedLiteFieldTest {

    /** name "n" (field 1), then two items, each a TextMessage with value "a" / "b" (its field 1). */
    private static final byte[] WIRE = {
            10, 1, 'n',
            106, 3, 10, 1, 'a',
            106, 3, 10, 1, 'b'};

    @Test
    public void itemsAreParsedInOrderAndFrozen() throws Exception {
        Message3 message = Message3.DEFAULT_INSTANCE.parserForType()
                .parsePartialFrom(new CodedInputReader2(WIRE), null);

        assertEquals("n", message.name);
        assertEquals(2, message.items.size());
        assertEquals("a", message.items.get(0).value_);
        assertEquals("b", message.items.get(1).value_);
        // the shared empty default list was left alone
        assertEquals(0, Message3.DEFAULT_INSTANCE.items.size());
        try {
            message.items.add(TextMessage.DEFAULT_INSTANCE);
            fail("a parsed message's list is frozen");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void mergingAppendsTheOtherMessagesItems() throws Exception {
        Message3 first = Message3.DEFAULT_INSTANCE.parserForType()
                .parsePartialFrom(new CodedInputReader2(WIRE), null);

        Message3 merged = first.toBuilder().mergeFrom(first).build();

        assertEquals(4, merged.items.size());
        assertEquals("b", merged.items.get(3).value_);
        assertEquals(2, first.items.size());
    }
}
