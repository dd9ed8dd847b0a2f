/*
 * A list of per-recipient settings records, built from a RecipientList and turned back into one,
 * with lookups that pull one named setting out of every record. Records are fetched from
 * MessageDatabase, one per contact, and saved back through it together with the recipients. The
 * field lookups keep list order, so the Nth result belongs to the Nth record and, through
 * toRecipientList, to the Nth recipient.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecordList extends ArrayList<SettingKeys> {

    /**
     * Keeps list order and adds each record's contact as stored, duplicates included.
     */
    public RecipientList toRecipientList() {
        RecipientList recipients = new RecipientList();
        for (SettingKeys record : this) {
            recipients.add(record.contact);
        }
        return recipients;
    }

    /**
     * Makes one database lookup per recipient, in iteration order, so the result has as many
     * entries as there are recipients.
     */
    public static RecordList fromRecordList(RecipientList recipients) {
        RecordList records = new RecordList();
        for (Iterator iterator = recipients.iterator(); iterator.hasNext(); ) {
            Contact contact = (Contact) iterator.next();
            records.add(MessageDatabase.getInstance().getContactRecord(contact));
        }
        return records;
    }

    /**
     * Passes both this list and the recipients to MessageDatabase in a single call.
     */
    public void saveAll(RecipientList recipients) {
        MessageDatabase.getInstance().saveContactRecords(this, recipients);
    }

    /**
     * Returns true as soon as one record matches any of the values; an empty list gives false.
     */
    public boolean anyMatch(List<String> values) {
        for (SettingKeys record : this) {
            if (record.matchesAny(values)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The field stored under field's key in each record, in list order (null for a record without
     * it): what getMatchingFields gives, typed.
     */
    @SuppressWarnings("unchecked")
    public <T> List<PersistentValue<T>> get(PersistentValue<T> field) {
        List<PersistentValue<T>> list = new ArrayList<>();
        for (SettingKeys record : this) {
            list.add((PersistentValue<T>) record.getField(field.getKey()));
        }
        return list;
    }

    /**
     * Gives the same result as get for the same field.
     */
    public <T> List<PersistentValue<T>> getSetting(PersistentValue<T> field) {
        return get(field);
    }

    /** The recipients whose records these are. */
    public RecipientList getThreadInfo() {
        return toRecipientList();
    }

    // The fields of each record hold different value types, so the list stays raw.
    public <T> List<PersistentValue<T>> getMatchingFields(PersistentValue<T> field) {
        // Each record contributes the first field, in the order listed, whose key equals
        // field.getKey(); any other field is looked up by key. A record with no such key
        // contributes null. The result therefore always has size() entries, matched to records by
        // index.
        List list = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            SettingKeys r = get(i);
            // For a field whose key equals r.muted.key, each record contributes its own muted
            // field, so three records give three entries in record order.
            list.add(
                    (r.ringtone.key.equals(field.getKey())) ? r.ringtone :
                    (r.vibratePattern.key.equals(field.getKey())) ? r.vibratePattern :
                    (r.ledColor.key.equals(field.getKey())) ? r.ledColor :
                    (r.notificationsEnabled.key.equals(field.getKey())) ? r.notificationsEnabled :
                    (r.popupEnabled.key.equals(field.getKey())) ? r.popupEnabled :
                    (r.privacyMode.key.equals(field.getKey())) ? r.privacyMode :
                    (r.repeatNotification.key.equals(field.getKey())) ? r.repeatNotification :
                    (r.wakeScreen.key.equals(field.getKey())) ? r.wakeScreen :
                    (r.headsUpEnabled.key.equals(field.getKey())) ? r.headsUpEnabled :
                    (r.quickReplyEnabled.key.equals(field.getKey())) ? r.quickReplyEnabled :
                    (r.bubbleStyle.key.equals(field.getKey())) ? r.bubbleStyle :
                    (r.incomingBubbleColor.key.equals(field.getKey())) ? r.incomingBubbleColor :
                    (r.outgoingBubbleColor.key.equals(field.getKey())) ? r.outgoingBubbleColor :
                    (r.incomingTextColor.key.equals(field.getKey())) ? r.incomingTextColor :
                    (r.outgoingTextColor.key.equals(field.getKey())) ? r.outgoingTextColor :
                    (r.themeColor.key.equals(field.getKey())) ? r.themeColor :
                    (r.darkMode.key.equals(field.getKey())) ? r.darkMode :
                    (r.wallpaper.key.equals(field.getKey())) ? r.wallpaper :
                    (r.fontSize.key.equals(field.getKey())) ? r.fontSize :
                    (r.emojiStyle.key.equals(field.getKey())) ? r.emojiStyle :
                    (r.signature.key.equals(field.getKey())) ? r.signature :
                    (r.sendDelay.key.equals(field.getKey())) ? r.sendDelay :
                    (r.deliveryReports.key.equals(field.getKey())) ? r.deliveryReports :
                    (r.mmsAutoDownload.key.equals(field.getKey())) ? r.mmsAutoDownload :
                    (r.groupMessaging.key.equals(field.getKey())) ? r.groupMessaging :
                    (r.smsCharset.key.equals(field.getKey())) ? r.smsCharset :
                    (r.splitLongMessages.key.equals(field.getKey())) ? r.splitLongMessages :
                    (r.pinned.key.equals(field.getKey())) ? r.pinned :
                    (r.muted.key.equals(field.getKey())) ? r.muted :
                    (r.muteUntil.key.equals(field.getKey())) ? r.muteUntil :
                    (r.archived.key.equals(field.getKey())) ? r.archived :
                    (r.blocked.key.equals(field.getKey())) ? r.blocked :
                    (r.avatarShape.key.equals(field.getKey())) ? r.avatarShape :
                    (r.showAvatar.key.equals(field.getKey())) ? r.showAvatar :
                    (r.nickname.key.equals(field.getKey())) ? r.nickname :
                    (r.lockScreenPreview.key.equals(field.getKey())) ? r.lockScreenPreview :
                    (r.conversationSound.key.equals(field.getKey())) ? r.conversationSound :
                    (r.sendOnEnter.key.equals(field.getKey())) ? r.sendOnEnter :
                    (r.keyboardType.key.equals(field.getKey())) ? r.keyboardType :
                    (r.linkPreviews.key.equals(field.getKey())) ? r.linkPreviews :
                    (r.bubbleCorners.key.equals(field.getKey())) ? r.bubbleCorners :
                    (r.lastOpened.key.equals(field.getKey())) ? r.lastOpened :
                    r.getField(field.getKey())
            );
        }
        // The raw list is returned as the typed list unchecked, so the caller's T must fit the
        // field that was asked for.
        return list;
    }
}
