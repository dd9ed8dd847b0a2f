package com.qualezo.lib;

import android.view.View;

/**
 * A {@link RadioOptionPreference} whose row reloads what it shows ({@link #reset}) before each bind
 * and refresh, and that still selects its option when a screen takes over its result listener: a
 * tap first stores the option, then tells the screen. A setting whose records disagree checks no
 * row.
 */
public class PreferenceRow<K, S extends PersistentValue> extends RadioOptionPreference<K, S> {

    public PreferenceRow(ThemedActivity host, String title, K option, S setting) {
        super(host, title, option, setting);
    }

    /** Whether the setting holds this row's option. */
    public boolean isChecked() {
        if (value instanceof BooleanSetting && ((BooleanSetting<?>) value).hasConflict()) {
            return false;
        }
        Object current = value.get();
        return current != null && current.equals(option);
    }

    /** Reloads what the row shows from its source; by default the summary. */
    public void reset() {
        updateSummary();
    }

    @Override
    public void prepare() {
        reset();
        super.prepare();
    }

    @Override
    public void update() {
        reset();
        super.update();
    }

    @Override
    public void onClick(View clicked) {
        if (enabled && resultListener != this) {
            onResult(this);
        }
        super.onClick(clicked);
    }
}
