package com.qualezo.lib;

/**
 * One id_map row: links a message of ours to its copy in the system SMS/MMS provider, so later
 * changes (delete, lock, read) can be mirrored onto the provider's row.
 */
public class PendingItem {
    /** The id_map row's own id; sync commands name the mapping by it. */
    public long localId;
    /** 0 SMS, 1 MMS. */
    public int kind;
    public long ourConvoId;
    /** Our message (SMS) or part (MMS) id. */
    public long ourId;
    /** The provider's message id. */
    public long providerId;
    /** Our send-queue id of the message, -1 when none. */
    public long queueId;

    /** The mapping on the cursor's current row. */
    public static PendingItem from(MessageCursor3 row) {
        PendingItem item = new PendingItem();
        item.localId = row.getLong(0);
        item.kind = row.getKind();
        item.ourConvoId = row.getOurConvoId();
        item.ourId = row.getOurId();
        Long external = row.getExternalId();
        item.providerId = external == null ? -1L : external;
        item.queueId = row.getQueueId();
        return item;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this) + "[id=" + localId + ",kind=" + kind + ",ourId=" + ourId
                + ",providerId=" + providerId + "]";
    }
}
