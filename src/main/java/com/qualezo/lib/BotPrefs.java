package com.qualezo.lib;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the help bot remembers between chats: whether it offered help (hotg), whether it already
 * said how to reach a person (him), which tips it has handed out (hg), how many unknown messages
 * came since its last tip (na) and after how many it gives the next one (nam).
 */
public class BotPrefs {
    public final Flag hotgPref;
    public final Flag himPref;
    public final TextSet hgPref;
    public final FontSizeValue naPref;
    public final FontSizeValue namPref;

    public BotPrefs(SharedPreferences prefs) {
        hotgPref = new Flag("botHelpOffered", prefs);
        himPref = new Flag("botHumanMentioned", prefs);
        hgPref = new TextSet("botTipsGiven", prefs);
        naPref = new FontSizeValue("botUnknownCount", 0, prefs);
        namPref = new FontSizeValue("botUnknownLimit", 2, prefs);
    }

    /** A stored yes/no, no when never set. */
    public static class Flag extends BasePref<Boolean> {
        public Flag(String key, SharedPreferences prefs) {
            super(key, "false", prefs);
        }

        @Override
        public Boolean get() {
            return Boolean.parseBoolean(getString());
        }

        @Override
        public void set(Boolean value) {
            setString(value == null ? null : value.toString());
        }

        public boolean isEnabled() {
            return get();
        }
    }

    /** A stored set of texts, kept in insertion order; set(null) empties it. */
    public static class TextSet extends BasePref<List<String>> {
        private static final String SEPARATOR = "\u001f";

        public TextSet(String key, SharedPreferences prefs) {
            super(key, null, prefs);
        }

        @Override
        public synchronized List<String> get() {
            String stored = getString();
            if (TextUtils.isEmpty(stored)) {
                return new ArrayList<>();
            }
            return new ArrayList<>(Arrays.asList(stored.split(SEPARATOR)));
        }

        @Override
        public synchronized void set(List<String> values) {
            setString(values == null || values.isEmpty() ? null : TextUtils.join(SEPARATOR, values));
        }

        public boolean contains(String text) {
            return get().contains(text);
        }

        public synchronized void add(String text) {
            List<String> values = get();
            if (!values.contains(text)) {
                values.add(text);
                set(values);
            }
        }
    }
}
