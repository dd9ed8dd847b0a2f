package com.qualezo.lib;

/**
 * One SIM remembered by the app: its subscription id, what the phone named it when it was saved
 * (phoneNumber: {@link ContactList2#addIfAbsent} stores the SIM's display name, which
 * SimManager.getPhoneNumber gives back) and the number the user typed for it (label: written by
 * {@link PhoneNumberDialog}, read by SimManager.getSimLabel for the MMS sender). Immutable. Callers read the id also as count or number, the phone number also as textA and
 * the label also as textB (the names of the stored proto fields); those are the same values.
 */
public class EntryItem {

    public final int subId;
    public final String phoneNumber;
    public final String label;

    public final int count;
    public final int number;
    public final String textA;
    public final String textB;

    public EntryItem(int subId, String phoneNumber, String label) {
        this.subId = subId;
        this.phoneNumber = phoneNumber;
        this.label = label;
        this.count = subId;
        this.number = subId;
        this.textA = phoneNumber;
        this.textB = label;
    }

    @Override
    public String toString() {
        return "EntryItem[subId=" + subId + ",phoneNumber=" + phoneNumber + ",label=" + label + "]";
    }
}
