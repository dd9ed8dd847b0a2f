package com.qualezo.lib;

/**
 * A settings screen that edits the per-contact records of a set of recipients; the global screens
 * use {@link RecipientList#defaultRecipients}. Subclasses name their recipients by overriding one of
 * {@link #getRecipients}, {@link #getContacts}, {@link #getSettingsType} or
 * {@link #getContactRecipients}, which all answer the same list.
 */
public class BaseSettingsActivity extends PreferenceScreenActivity implements SelectorHost {
    private RecordList settings;
    private RecipientList contacts;

    /** Launch extras, read as recipient lists. */
    public final class IntentExtras {
        @SuppressWarnings("unchecked")
        public <T> T get(String key) {
            return (T) getLaunchArgs().getCachedBytes(key);
        }
    }

    public final IntentExtras getIntentExtras() {
        return new IntentExtras();
    }

    /** Sets the recipients explicitly, before any record is read. */
    public final void setContacts(RecipientList recipients) {
        this.contacts = recipients;
        this.settings = null;
    }

    public RecipientList getRecipients() {
        return contacts != null ? contacts : RecipientList.defaultRecipients;
    }

    public RecipientList getContacts() {
        return getRecipients();
    }

    public RecipientList getSettingsType() {
        return getContacts();
    }

    public RecipientList getContactRecipients() {
        return getSettingsType();
    }

    /** Whether this screen edits the defaults that every conversation starts from. */
    public boolean isDefaultMode() {
        return isGlobal();
    }

    /** Whether the recipients are the global default record (also as decoded from launch extras). */
    public final boolean isGlobal() {
        RecipientList recipients = getContactRecipients();
        return recipients == RecipientList.defaultRecipients
                || recipients != null && RecipientList.defaultRecipients.equalsContent(recipients);
    }

    /** The records of the recipients, loaded once. */
    public final RecordList getSettings() {
        if (settings == null) {
            settings = RecordList.fromRecordList(getContactRecipients());
        }
        return settings;
    }

    public final RecordList getSubscription() {
        return getSettings();
    }

    @Override
    public RecipientList getSettingsScope() {
        return getContactRecipients();
    }

    private PresenterHolder<?> selection;

    /** The records of this screen's recipients, for the dialogs and rows it opens. */
    @Override
    public PresenterHolder<?> getSelection() {
        if (selection == null) {
            selection = new PresenterHolder<>(getSettings());
        }
        return selection;
    }
}
