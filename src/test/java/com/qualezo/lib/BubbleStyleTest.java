/*
 * Tests for per-contact bubble colours. Setting a BubbleStyle through BooleanSetting writes it to
 * the contact's stored preferences. Parsing no stored value gives the theme default, which
 * normalize then colours from the contact colour.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BubbleStyleTest {
    @Test
    public void chosenBubbleColoursPersistInTheContactsRecord() {
        SettingKeys keys = new SettingKeys(new Contact("5551234", "5551234"));
        BooleanSetting<BubbleStyle> setting = new BooleanSetting<>(keys.bubbleStyle);
        // These colours differ from the default, so the stored copy can be told apart from it.
        BubbleStyle chosen = new BubbleStyle(0xff112233, -1, 0xff445566, ColorItem.NO_RING);
        setting.set(chosen);

        BubbleStyleSetting field = (BubbleStyleSetting) setting.getValue();
        assertSame(keys, field.keys);
        assertTrue(chosen.isSameAs(field.keys.prefs.bubbleStyle.get()));
        // Storing a chosen style must mark the contact's setting as no longer default.
        assertFalse(keys.setting.isDefault());
    }

    @Test
    public void defaultStyleIsTheThemesAndNormalizeGivesReceivedBubblesTheContactColour() {
        BubbleStyle style = BubbleStyleSetting.parse(null);
        assertEquals(ColorItem.NO_RING, style.outgoingBackground);
        // After normalize the background takes the contact colour, while the text colour stays
        // NO_RING.
        style.color = 0xff00ff00;
        style.normalize();
        assertEquals(0xff00ff00, style.background().colorId);
        assertEquals(ColorItem.NO_RING, style.text().colorId);
    }
}
