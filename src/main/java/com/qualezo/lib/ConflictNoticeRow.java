package com.qualezo.lib;

/**
 * A notice row shown while the records a screen edits disagree (for example the contacts of a
 * group use different signatures); the screen shows and hides it.
 */
public class ConflictNoticeRow extends BasePreference<Object> {
    public ConflictNoticeRow(ThemedActivity screen, int textResId) {
        super(screen, null);
        setSummary(textResId);
    }
}
