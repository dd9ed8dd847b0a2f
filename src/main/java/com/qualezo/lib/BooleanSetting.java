package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One setting as shown for several records at once (for example the ringtone of every contact in a
 * group conversation). It reads as the first record's value, writes to all of them, and is in
 * conflict while the records hold different values. Records without the setting (null entries) are
 * left out.
 */
public class BooleanSetting<T> implements PersistentValue<T> {
    public final List<PersistentValue<T>> values;
    /** The same records; the name the settings rows use. */
    public final List<PersistentValue<T>> linked;

    public BooleanSetting(List<? extends PersistentValue<T>> records) {
        List<PersistentValue<T>> list = new ArrayList<>();
        for (PersistentValue<T> value : records) {
            if (value != null) {
                list.add(value);
            }
        }
        this.values = Collections.unmodifiableList(list);
        this.linked = this.values;
    }

    public BooleanSetting(PersistentValue<T> single) {
        this(Collections.singletonList(single));
    }

    public List<PersistentValue<T>> getLinked() {
        return linked;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    /** The first record's value; null when there is no record. */
    @Override
    public T get() {
        return values.isEmpty() ? null : values.get(0).get();
    }

    /** The first record's field, as an object (rows cast it to the record's own preference type). */
    public Object getObjectValue() {
        return getValue();
    }

    /** The value, to be read as on or off. */
    public Object getChoice() {
        return new ChoiceValue(get());
    }

    /** Writes the value to every record. */
    @Override
    public void set(T value) {
        for (PersistentValue<T> record : values) {
            record.set(value);
        }
    }

    /** True while the records do not all hold the same value. */
    public boolean hasConflict() {
        if (values.size() < 2) {
            return false;
        }
        T first = values.get(0).get();
        for (int i = 1; i < values.size(); i++) {
            T other = values.get(i).get();
            if (first == null ? other != null : !first.equals(other)) {
                return true;
            }
        }
        return false;
    }

    /** A setting in conflict can't be toggled in place; the user is asked first. */
    public boolean isLocked() {
        return hasConflict();
    }

    /** True while no record has stored a value of its own. */
    public boolean isDefault() {
        for (PersistentValue<T> record : values) {
            if (record.isPersisted()) {
                return false;
            }
        }
        return true;
    }

    /** Drops every record's own value. */
    @Override
    public void remove() {
        for (PersistentValue<T> record : values) {
            record.remove();
        }
    }

    @Override
    public boolean isPersisted() {
        return !isDefault();
    }

    @Override
    public String getKey() {
        return values.isEmpty() ? null : values.get(0).getKey();
    }

    @Override
    public String getFileName() {
        return values.isEmpty() ? null : values.get(0).getFileName();
    }

    @Override
    public String getDescription() {
        return values.size() + " x " + getKey();
    }

    /** The first record's field itself (not its value); null when there is no record. */
    public PersistentValue<T> getValue() {
        return values.isEmpty() ? null : values.get(0);
    }
}
