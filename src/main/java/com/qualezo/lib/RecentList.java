package com.qualezo.lib;

import java.util.Arrays;

/**
 * An ordered group of emojis kept as strings: one of the panel's fixed groups, the recents or the
 * favourites. defaultEntries is the group as shipped; load() filters it down to the emojis the
 * current provider can draw. Positions before start are fixed; recents grow from start.
 */
public class RecentList {
    /** Shared scratch sequence for the panel's move-to-front, so it is only used on the main thread. */
    public static final EmojiSequence scratch = new EmojiSequence();

    public final int id;
    public final int name;
    public final String[] defaultEntries;
    /** The entries last loaded from; equal to defaultEntries until load() has run. */
    public String[] entries;
    /** The entries shown, in order. */
    public String[] items;
    /** Parsed view of items, dropped whenever items change. */
    public EmojiSequence[] cache;
    public int start;

    public RecentList(int id, int name, String[] defaultEntries) {
        this.id = id;
        this.name = name;
        this.defaultEntries = defaultEntries;
        this.entries = defaultEntries;
        this.items = defaultEntries.clone();
    }

    public RecentList copy() {
        RecentList copy = new RecentList(id, name, defaultEntries);
        copy.entries = entries;
        copy.items = items.clone();
        copy.start = start;
        return copy;
    }

    /** True while the group still holds its shipped entries unfiltered. */
    public boolean needsLoading() {
        return entries == defaultEntries && defaultEntries.length > 0;
    }

    /** Keeps only the entries (the shipped ones, or the recents as saved) that provider can draw. */
    public void load(ItemProcessor provider) {
        EmojiSequence seq = new EmojiSequence();
        String[] kept = new String[entries.length];
        int n = 0;
        for (String entry : entries) {
            seq.text = entry;
            if (provider == null || provider.isEligible(seq)) {
                kept[n++] = entry;
            }
        }
        items = Arrays.copyOf(kept, n);
        entries = items;
        cache = null;
    }

    public void setListener(ItemProcessor listener) {
        load(listener);
    }

    public boolean isEmpty() {
        return defaultEntries.length == 0 && items.length == 0;
    }

    public int getSize() {
        return items.length;
    }

    public int size() {
        return items.length;
    }

    public void resize(int size) {
        items = Arrays.copyOf(items, size);
        entries = items;
        cache = null;
    }

    public void get(int index, EmojiSequence out) {
        out.text = items[index];
    }

    public void fill(int index, EmojiSequence out) {
        if (cache != null && cache[index] != null) {
            out.copyFrom(cache[index]);
            return;
        }
        get(index, out);
        if (cache == null) {
            cache = new EmojiSequence[items.length];
        }
        cache[index] = new EmojiSequence(out.text);
    }

    public void set(int index, EmojiSequence value) {
        if (index >= items.length) {
            resize(index + 1);
        }
        items[index] = value.asString();
        cache = null;
    }

    /** Index of the exact sequence, or -1. */
    public int indexOf(EmojiSequence value) {
        String text = value.asString();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].equals(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Index of any skin tone variant of the sequence, or -1. */
    public int find(EmojiSequence value) {
        String base = value.baseString();
        EmojiSequence seq = new EmojiSequence();
        for (int i = 0; i < items.length; i++) {
            seq.text = items[i];
            if (items[i] != null && base != null && base.equals(seq.baseString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inserts value at index; the list then keeps at most maxSize entries, dropping from the end.
     */
    public void insert(int index, EmojiSequence value, int maxSize) {
        int size = Math.min(items.length + 1, maxSize);
        String[] grown = new String[size];
        System.arraycopy(items, 0, grown, 0, Math.min(index, size));
        if (index < size) {
            grown[index] = value.asString();
        }
        if (index + 1 < size) {
            System.arraycopy(items, index, grown, index + 1, size - index - 1);
        }
        items = grown;
        entries = items;
        cache = null;
    }

    /** Moves count entries from index one place later, overwriting the entry after them. */
    public void shift(int index, int count) {
        System.arraycopy(items, index, items, index + 1, count);
        cache = null;
    }

    public void remove(int index) {
        String[] shrunk = new String[items.length - 1];
        System.arraycopy(items, 0, shrunk, 0, index);
        System.arraycopy(items, index + 1, shrunk, index, items.length - index - 1);
        items = shrunk;
        entries = items;
        cache = null;
    }
}
