/*
 * A plain holder for a text entry with a title, summary, timestamp, link, level and pinned flag,
 * set directly or through the four-argument constructor.
 */
package com.qualezo.lib;

import android.text.TextUtils;

public class TextEntry {
    public int level;
    public boolean pinned;
    public String summary;
    public String title;
    public long timestamp;
    public String link;

    public TextEntry() {
    }

    /**
     * True when the title is neither null nor empty.
     */
    public boolean hasTitle() {
        return !TextUtils.isEmpty(this.title);
    }

    public TextEntry(String title, String summary, long timestamp, String link) {
        this.title = title;
        this.summary = summary;
        this.timestamp = timestamp;
        this.link = link;
    }
}
