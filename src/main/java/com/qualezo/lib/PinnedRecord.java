/*
 * A Contact subtype that always reports itself private and sorts by contactId alone, compared as
 * long values.
 */
package com.qualezo.lib;

public class PinnedRecord extends Contact {

    public PinnedRecord() {
    }

    public PinnedRecord(long messageId) {
        super(messageId, null, null);
    }

    @Override
    public boolean isPrivate() {
        return true;
    }

    @Override
    public int compareByKey(Contact o) {
        return CommonUtils2.compareLong(this.contactId, o.contactId);
    }
}
