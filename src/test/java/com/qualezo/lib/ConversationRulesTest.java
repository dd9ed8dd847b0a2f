package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the conversation screens: colour schemes, multi-selection, styled text, word bounds. */
@RunWith(RobolectricTestRunner.class)
public class ConversationRulesTest {

    /** Palette rows (palette, type, colour, ...) become schemes whose text suits the colour. */
    @Test
    public void paletteRowsBecomeSchemesWithReadableText() {
        EventRecords records = new EventRecords(new int[]{
                0, 400, 0xff1565c0, 0, 0, 0,
                0, 500, 0xfffafafa, 0, 0, 0,
                0, 400, 0xfffff59d, 0, 0, 0});
        List<ColorItem> shades400 = records.getItemsByType(400);
        assertEquals(2, shades400.size());
        ColorItem dark = shades400.get(0);
        ColorItem light = shades400.get(1);
        assertEquals(0xff1565c0, dark.color);
        assertTrue(dark.isDark());
        assertEquals(0xFFFFFFFF, dark.textColor);
        assertTrue(light.isLight());
        assertEquals(0xDE000000, light.textColor);
        // Only a near-white swatch gets a ring so it shows on a light background.
        ColorItem white = records.getItemsByType(500).get(0);
        assertTrue(white.needsOutline());
        assertNotEquals(ColorItem.NO_RING, white.ringColor);
        assertEquals(ColorItem.NO_RING, dark.ringColor);
    }

    /** The selection follows items by stable id, survives a reload and can be cleared. */
    @Test
    public void selectionFollowsStableIdsAndIsRestored() {
        IdsAdapter adapter = new IdsAdapter(10L, 20L, 30L);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        AdapterCallback selection = new AdapterCallback(list, adapter);
        List<Integer> counts = new ArrayList<>();
        selection.listener = counts::add;

        selection.setSelected(1, true);
        selection.setSelected(1, true);
        assertEquals(Arrays.asList(1), counts);

        // The list is reloaded in another order: id 20 is now at position 0.
        adapter.ids = new long[]{20L, 30L, 10L};
        assertTrue(selection.isSelected(0));
        assertFalse(selection.isSelected(1));
        assertFalse(selection.isSelected(5));

        Bundle state = new Bundle();
        selection.saveState(state);
        AdapterCallback restored = new AdapterCallback(list, adapter);
        restored.restoreState(state);
        assertTrue(restored.isSelected(0));
        assertEquals(1, restored.getSelectedCount());

        selection.clearSelection();
        assertFalse(selection.hasSelection());
        assertEquals(Arrays.asList(1, 0), counts);
    }

    /** Appended styles cover just the appended part; a snapshot is reused, not copied. */
    @Test
    public void snapshotStylesOnlyTheAppendedText() {
        EditableSnapshot text = new EditableSnapshot("Hi ");
        StyleSpan bold = new StyleSpan(1);
        text.appendWithSpan("Ann", bold).appendChar(' ').appendString(null);
        assertEquals("Hi Ann ", text.toString());
        assertEquals(3, text.getSpanStart(bold));
        assertEquals(6, text.getSpanEnd(bold));
        assertEquals(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, text.getSpanFlags(bold));
        assertSame(text, EditableSnapshot.valueOf(text));
        assertEquals("x", EditableSnapshot.valueOf(null).appendString("x").toString());
    }

    /** Double-tap word selection: where a word starts and ends around a tap. */
    @Test
    public void wordBoundsAroundATap() {
        WordFinder finder = new WordFinder();
        finder.text = "see you, Bob";
        finder.iterator.setText(finder.text);
        assertTrue(finder.isOnLetterOrDigit(5));
        assertFalse(finder.isOnLetterOrDigit(7));
        assertTrue(finder.isAfterLetterOrDigit(7));
        assertFalse(finder.isAfterLetterOrDigit(0));
        assertEquals(4, finder.iterator.preceding(5));
        assertEquals(7, finder.iterator.following(5));
        try {
            finder.checkOffset(13);
            throw new AssertionError("offset outside the window was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    /** Menu items: hiding by id, and the short label falling back to the label. */
    @Test
    public void menuItemsHideByIdAndFallBackToTheirLabel() {
        ButtonSpec copy = MiniMenuItem.create(7, true, 0, 100, 0, false);
        assertEquals(100, copy.shortText);
        MenuItemView items = new MenuItemView().add(copy).add(ButtonSpec.ofLabel(8, 101));
        assertSame(copy, items.findItemById(7));
        items.setVisible(8, false);
        items.setItemEnabled(7, false);
        assertFalse(items.findItemById(8).visible);
        assertFalse(copy.enabled);
        assertTrue(copy.visible);
        assertEquals(null, items.findItemById(9));
    }

    /** The bubble style saved with the screen's state reads back the same; bad text is refused. */
    @Test
    public void bubbleStyleSurvivesSavingAndRefusesBadText() {
        BubbleStyle style = new BubbleStyle(0xff1565c0, 0xffffffff, 0xffeeeeee, ColorItem.NO_RING);
        BubbleStyle read = BubbleStyleCodec.decode(BubbleStyleSetting.serialize(style));
        assertTrue(read.isSameAs(style));
        assertEquals(0xffffffff, read.getOutgoing().textColor);
        // No own text colour: one that reads on the light incoming bubble is picked.
        assertEquals(0xDE000000, read.getIncoming().textColor);
        try {
            BubbleStyleCodec.decode("ff000000:ffffffff");
            throw new AssertionError("a style of two colours was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    static class IdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        long[] ids;

        IdsAdapter(long... ids) {
            this.ids = ids;
            setHasStableIds(true);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return ids.length;
        }

        @Override
        public long getItemId(int position) {
            return ids[position];
        }
    }
}
