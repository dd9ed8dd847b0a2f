package com.qualezo.lib;

/**
 * The line above a per-contact settings list that says whose settings these are ("For Ann").
 */
public class PerContactHeader extends BasePreference<Object> {
    public PerContactHeader(ThemedActivity screen, String text) {
        super(screen, null);
        setTitle(text);
    }

    @Override
    public boolean isHeader() {
        return true;
    }
}
