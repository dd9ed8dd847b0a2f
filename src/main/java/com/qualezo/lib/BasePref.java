package com.qualezo.lib;

import android.content.SharedPreferences;

/**
 * A typed value kept in SharedPreferences under one key. Every value is stored as text; subclasses
 * convert it to and from their type in {@link #get()} and {@link #set(Object)}. While the key is
 * absent the default text is read.
 */
public abstract class BasePref<T> implements PersistentValue<T> {
    /** Name of the file PreferenceManager's default SharedPreferences live in. */
    public static final String DEFAULT_FILE = "default";

    public final String key;
    public final String defaultString;
    public final SharedPreferences store;

    public BasePref(String key, String defaultString, SharedPreferences store) {
        this.key = key;
        this.defaultString = defaultString;
        this.store = store;
    }

    public abstract T get();

    public abstract void set(T value);

    /** The stored text, or the default text when the key has never been written. */
    public synchronized String getString() {
        return store.getString(key, defaultString);
    }

    /** Stores the text; null removes the key, so the default applies again. */
    public synchronized void setString(String value) {
        SharedPreferences.Editor editor = store.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    public final String getStringValue() {
        return getString();
    }

    public final void setStringValue(String value) {
        setString(value);
    }

    /** The stored text; same as {@link #getString()}. */
    public final String read() {
        return getString();
    }

    /** Stores the text directly, bypassing any syncing a subclass adds in set(). */
    public final void write(String value) {
        setString(value);
    }

    /** The value as shown in summaries; the stored text unless a subclass says otherwise. */
    public String value() {
        return getAsString();
    }

    public final String loadString() {
        return getString();
    }

    public final void storeString(String value) {
        setString(value);
    }

    public final String getStoredValue() {
        return getString();
    }

    /** True once a value has been written under the key. */
    public boolean hasValue() {
        return store.contains(key);
    }

    @Override
    public boolean isPersisted() {
        return hasValue();
    }

    /** Drops the stored value, so the default applies again. */
    @Override
    public void remove() {
        setString(null);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getFileName() {
        return DEFAULT_FILE;
    }

    @Override
    public String getDescription() {
        return toString();
    }

    /** The current value in its stored text form. */
    public String getAsString() {
        return getString();
    }

    public String formatValue() {
        return getAsString();
    }

    @Override
    public String toString() {
        return key + "=" + getAsString();
    }
}
