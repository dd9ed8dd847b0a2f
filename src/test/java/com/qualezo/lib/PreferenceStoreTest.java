/*
 * Tests the app's typed preference wrappers over one SharedPreferences file that is cleared before
 * each test. Booleans, longs and ints are kept as text under their key, and a default is read when
 * nothing is stored. Other wrappers cover comma-joined tags and lists, an entry kept as text, a
 * text size scale, and a time gated by a reset flag. The last ones cover a setting spread over
 * several records and a label chosen by a stored code.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("pref-test", Context.MODE_PRIVATE);
        // commit writes synchronously, so the cleared file is in place before the test reads it,
        // and each test starts with no keys.
        prefs.edit().clear().commit();
    }

    @Test
    public void valuesAreStoredAsTextUnderTheirKey() {
        BooleanPref2 flag = new BooleanPref2("flag", false, prefs);
        LongPreference time = new LongPreference("time", 7L, prefs);
        FontSizeValue count = new FontSizeValue("count", 30, prefs);
        // Defaults are read while nothing is stored.
        assertFalse(flag.getValue());
        assertEquals(Long.valueOf(7L), time.get());
        assertEquals(Integer.valueOf(30), count.get());
        // Reading the default stores nothing, so isPersisted stays false.
        assertFalse(count.isPersisted());

        flag.toggle();
        time.set(42L);
        count.increaseBy(2);
        assertEquals("true", prefs.getString("flag", null));
        assertEquals("42", prefs.getString("time", null));
        // increaseBy(2) added to the default 30 to give "32". Each value is kept as a string.
        assertEquals("32", prefs.getString("count", null));
        // A second wrapper over the same key reads what the first wrote.
        assertTrue(new BooleanPref2("flag", false, prefs).getValue());

        count.remove();
        // Once the key is removed, the default 30 reads again.
        assertEquals(Integer.valueOf(30), count.get());
    }

    @Test
    public void booleanReadsOnlyTrueTextAsTrue() {
        prefs.edit().putString("flag", "TRUE").commit();
        assertTrue(new BooleanPref2("flag", false, prefs).getValue());
        prefs.edit().putString("flag", "yes").commit();
        // Stored text is compared to "true" ignoring case, and the wrapper's default no longer
        // matters once text is stored: "yes" reads false even with a default of true.
        assertFalse(new BooleanPref2("flag", true, prefs).getValue());
    }

    @Test
    public void commaSeparatedTagsMatchWholeEntries() {
        CommaSeparatedPref tags = new CommaSeparatedPref("tags", prefs);
        tags.addTag("a");
        tags.addTag("bc");
        // Adding a tag that is already present leaves the text unchanged.
        tags.addTag("a");
        assertEquals("a,bc", tags.get());
        assertTrue(tags.hasTag("bc"));
        assertFalse(tags.hasTag("b"));
    }

    @Test
    public void stringDefaultsAndChoices() {
        assertNull(new StringPreference("s", null, prefs).get());
        StringPref choice = new StringPref("font", prefs);
        // With nothing stored, this choice reads "0".
        assertEquals("0", choice.get());
        choice.set("2");
        assertEquals("2", choice.getRawValue());
    }

    @Test
    public void textSizeScalesFromTheNormalSize() {
        FontScale scale = new FontScale("textSize", prefs);
        assertFalse(scale.isEnabled());
        scale.set(150);
        assertTrue(scale.isEnabled());
        // 150 maps to 1.5 both through forSize and through toTextSize.
        assertEquals(1.5f, FontScale.forSize(scale.get()), 0f);
        assertEquals(1.5f, FontScale.toTextSize(150), 0f);
    }

    @Test
    public void recentsRoundTripAsCommaJoinedText() {
        RecentsPreference recents = new RecentsPreference("recents", null, prefs);
        assertTrue(recents.get().isEmpty());
        recents.set(Arrays.asList("x1", "y2"));
        // The list is stored as its elements joined by commas and read back as the same list.
        assertEquals("x1,y2", prefs.getString("recents", null));
        assertEquals(Arrays.asList("x1", "y2"), recents.get());
    }

    @Test
    public void setupReportEntryRoundTrips() {
        SettingsPrefs report = new SettingsPrefs("ac", prefs);
        // With nothing stored, the entry has no title.
        assertFalse(report.getEntry().hasTitle());
        TextEntry entry = new TextEntry("hash", "sum", 5L, "link");
        entry.level = 3;
        report.putEntry(entry);
        TextEntry read = report.load();
        assertEquals("hash", read.title);
        assertEquals(3, read.level);
        assertEquals(5L, read.timestamp);
        // pinned was never set, and it reads back false.
        assertFalse(read.pinned);
        // Unreadable text reads as an empty entry.
        report.set("not json");
        assertFalse(report.getEntry().hasTitle());
    }

    @Test
    public void trialTimeCountsOnlyWhileResetFlagIsDown() {
        BooleanPref2 reset = new BooleanPref2("fsaft", false, prefs);
        AppConfig config = new AppConfig("rl-", reset, prefs);
        assertTrue(config.isEnabled());
        assertTrue(config.isUnset());
        config.setTime(1000L);
        assertTrue(config.isSet());
        assertEquals(1000L, config.getTime());
        reset.set(true);
        // Raising the reset flag makes the time count as unset again.
        assertTrue(config.isUnset());
    }

    @Test
    public void groupSettingConflictsUntilAllRecordsAgree() {
        StringPreference a = new StringPreference("a-ringtone", "default", prefs);
        StringPreference b = new StringPreference("b-ringtone", "default", prefs);
        // The null in the record list is accepted, and the setting works over a and b.
        BooleanSetting<String> both = new BooleanSetting<>(Arrays.asList(a, null, b));
        assertTrue(both.isDefault());
        assertFalse(both.hasConflict());
        b.set("bell");
        assertTrue(both.hasConflict());
        // While the records disagree, get gives "default", which is the value a holds.
        assertEquals("default", both.get());
        both.set("chime");
        assertFalse(both.isLocked());
        assertEquals("chime", a.get());
        // set writes the value to both records, which ends the conflict and leaves the default.
        assertEquals("chime", b.get());
        assertFalse(both.isDefault());
    }

    @Test
    public void choiceLabelFollowsTheStoredCode() {
        StringPreference style = new StringPreference("headsUpWhenLocked", "2", prefs);
        BooleanSetting<String> setting = new BooleanSetting<>(style);
        ReverseStyleMap labels = new ReverseStyleMap();
        Context context = RuntimeEnvironment.getApplication();
        // The stored default "2" gives the label "None". A code with no label, such as "7" below,
        // gives "[unknown]".
        assertEquals("None", labels.getLabel(context, setting).toString());
        setting.set("0");
        assertEquals("Android", labels.getLabel(context, setting).toString());
        setting.set("7");
        assertEquals("[unknown]", labels.getLabel(context, setting).toString());
    }
}
