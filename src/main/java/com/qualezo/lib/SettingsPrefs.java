package com.qualezo.lib;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one {@link TextEntry} (the pending setup report: title, summary, time, link, attempt count
 * and whether it was sent) as JSON text under one key. Nothing stored, or unreadable text, reads as
 * an empty entry.
 */
public class SettingsPrefs extends StringPreference {

    public SettingsPrefs(String key, SharedPreferences prefs) {
        super(key, null, prefs);
    }

    public synchronized TextEntry getEntry() {
        TextEntry entry = new TextEntry();
        String text = get();
        if (text == null) {
            return entry;
        }
        try {
            JSONObject json = new JSONObject(text);
            entry.title = json.optString("title", null);
            entry.summary = json.optString("summary", null);
            entry.link = json.optString("link", null);
            entry.timestamp = json.optLong("timestamp", 0L);
            entry.level = json.optInt("level", 0);
            entry.pinned = json.optBoolean("pinned", false);
        } catch (JSONException e) {
            return new TextEntry();
        }
        return entry;
    }

    public synchronized void putEntry(TextEntry entry) {
        try {
            JSONObject json = new JSONObject();
            json.put("title", entry.title);
            json.put("summary", entry.summary);
            json.put("link", entry.link);
            json.put("timestamp", entry.timestamp);
            json.put("level", entry.level);
            json.put("pinned", entry.pinned);
            set(json.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public TextEntry load() {
        return getEntry();
    }

    public void save(TextEntry entry) {
        putEntry(entry);
    }
}
