package com.qualezo.lib;

import android.content.Context;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The vibration patterns for notifications: six built-in ones (ids -10 to -15, the values the
 * settings upgrade wrote for "short" ... "multiple long") and the user's own, stored in the
 * vibrate_patterns table (ids from 1). Every change posts a {@link ChangedEvent} on the app bus.
 */
public class ContactCache {

    /** Posted after a custom pattern was added, renamed or deleted. */
    public static class ChangedEvent extends BaseEvent {
    }

    public static final long DEFAULT_ID = -11L;

    public static ContactCache instance;

    public final Context context;
    public final List<MediaIds> standardPatterns = new ArrayList<>();

    public ContactCache(Context context) {
        this.context = context;
        standardPatterns.add(new MediaIds(-10L, context.getString(R.string.vibrate_pattern_short), new long[] { 0, 150 }));
        standardPatterns.add(new MediaIds(-11L, context.getString(R.string.vibrate_pattern_medium), new long[] { 0, 400 }));
        standardPatterns.add(new MediaIds(-12L, context.getString(R.string.vibrate_pattern_long), new long[] { 0, 800 }));
        standardPatterns.add(new MediaIds(-13L, context.getString(R.string.vibrate_pattern_multiple_short), new long[] { 0, 150, 100, 150, 100, 150 }));
        standardPatterns.add(new MediaIds(-14L, context.getString(R.string.vibrate_pattern_multiple_medium), new long[] { 0, 400, 200, 400, 200, 400 }));
        standardPatterns.add(new MediaIds(-15L, context.getString(R.string.vibrate_pattern_multiple_long), new long[] { 0, 800, 300, 800, 300, 800 }));
    }

    public static void init(Context context) {
        instance = new ContactCache(context);
    }

    public static ContactCache getInstance() {
        return instance;
    }

    public List<MediaIds> getStandardPatterns() {
        return standardPatterns;
    }

    /** The user's patterns, oldest first. */
    public List<MediaIds> getCustomPatterns() {
        List<MediaIds> patterns = new ArrayList<>();
        ThreadCursor c = MessageDatabase.getInstance().store.getVibratePatterns();
        try {
            while (c.cursor.moveToNext()) {
                patterns.add(c.getThread());
            }
        } finally {
            c.close();
        }
        return patterns;
    }

    /** The patterns a channel's vibration is looked up in first: the built-in ones. */
    public List<MediaIds> getPrimaryVibrations() {
        return getStandardPatterns();
    }

    /** The patterns looked up next: the user's own. */
    public List<MediaIds> getSecondaryVibrations() {
        return getCustomPatterns();
    }

    /** The first of patterns that vibrates exactly like pattern, or null. */
    public MediaIds findByPattern(long[] pattern, List<MediaIds> patterns) {
        for (MediaIds candidate : patterns) {
            if (Arrays.equals(candidate.ids, pattern)) {
                return candidate;
            }
        }
        return null;
    }

    /** The pattern with that id, or null when there is none. */
    public MediaIds loadPattern(long id) {
        for (MediaIds standard : standardPatterns) {
            if (standard.id == id) {
                return standard;
            }
        }
        if (id < 0) {
            return null;
        }
        ThreadCursor c = MessageDatabase.getInstance().store.getVibratePattern(id);
        try {
            return c.cursor.moveToNext() ? c.getThread() : null;
        } finally {
            c.close();
        }
    }

    /** The pattern with that id; an unknown id (e.g. a deleted pattern) gives the default one. */
    public MediaIds getPattern(long id) {
        MediaIds pattern = loadPattern(id);
        return pattern != null ? pattern : loadPattern(DEFAULT_ID);
    }

    public MediaIds getVibration(long id) {
        return getPattern(id);
    }

    /** Stores a new pattern (delays in ms, alternating off/on) and returns its id. */
    public long addPattern(String name, long[] pattern) {
        StringBuilder text = new StringBuilder();
        for (long delay : pattern) {
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(delay);
        }
        long id = MessageDatabase.getInstance().store.insertVibratePattern(name, text.toString());
        changed();
        App.getBus().post(new VibratePattern.AddedEvent(id));
        return id;
    }

    public void renamePattern(long id, String name) {
        MessageDatabase.getInstance().store.setVibratePatternName(id, name);
        changed();
        App.getBus().post(new VibratePattern.ChangedEvent(id));
    }

    public void deletePattern(long id) {
        MessageDatabase.getInstance().store.database.delete("vibrate_patterns", "_id = ?", new String[] { String.valueOf(id) });
        changed();
        App.getBus().post(new VibratePattern.DeletedEvent(id));
    }

    public final void changed() {
        App.getBus().post(new ChangedEvent());
    }
}
