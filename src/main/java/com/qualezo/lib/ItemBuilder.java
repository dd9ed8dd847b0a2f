package com.qualezo.lib;

/**
 * The input of ScheduledSendHandler's send check: the recipients and text of a message about to
 * be sent, and the recipients' settings once the check has looked them up.
 */
public class ItemBuilder {
    /** The recipients the message goes to. */
    public RecipientList source;
    /** The recipients' settings (MessageDatabase.getContactFor); null until looked up. */
    public SettingKeys resolved;
    /** The text, possibly with spans. */
    public CharSequence text;
    /** Counts the SMS parts even when no part limit applies, so the result carries them. */
    public boolean selected;
}
