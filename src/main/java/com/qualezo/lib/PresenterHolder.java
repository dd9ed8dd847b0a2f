package com.qualezo.lib;

import java.util.List;

/**
 * Ties a settings dialog or row to the per-contact records it edits: the records of the host
 * screen's recipients (or a given {@link RecordList}), and optionally one field of them. The
 * field is read through {@link #getSetting}, which shows it for all records at once.
 */
public class PresenterHolder<T> {
    /** The screen that opened the dialog; null when built from records directly. */
    public final SelectorHost host;
    public final RecordList records;
    /** The field edited (any record's copy of it names it); null for a records-only holder. */
    public final PersistentValue<T> field;
    private BooleanSetting<T> setting;

    public PresenterHolder(SelectorHost host, PersistentValue<T> field) {
        this.host = host;
        this.records = host.getSelection().records;
        this.field = field;
    }

    public PresenterHolder(RecordList records) {
        this.host = null;
        this.records = records;
        this.field = null;
    }

    /** What the dialog presents: this selection. */
    public final PresenterHolder<T> getPresenter() {
        return this;
    }

    /** Group threads style only the sent bubbles, since received ones come from several people. */
    public final boolean isOutgoingOnly() {
        return getRecipients().isGroup();
    }

    /** The recipients whose records these are, in record order. */
    public final RecipientList getRecipients() {
        return records.toRecipientList();
    }

    public final RecipientList get() {
        return getRecipients();
    }

    /** The field across all records, built on first use. */
    public final BooleanSetting<T> getSetting() {
        if (setting == null) {
            List<PersistentValue<T>> fields = records.getMatchingFields(field);
            setting = new BooleanSetting<>(fields);
        }
        return setting;
    }
}
