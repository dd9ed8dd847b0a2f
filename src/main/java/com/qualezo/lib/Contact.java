/*
 * Contact addressed by a phone number or an email. Its identity is a sort key built lazily from
 * number: emails are trimmed, and phone numbers go through PhoneNumberHelper.formatAsKey with the
 * contact's region. equals, hashCode, compareByKey and getName all rest on that key. The region is
 * also filled lazily, from the helper's country ISO. The number "Support Crew" marks the team
 * pseudo-contact, which the display and id methods treat specially.
 */
package com.qualezo.lib;

import android.text.TextUtils;

public class Contact implements Identifiable3 {

    public long contactId = -1;
    public String rawNumber;
    public String number;
    public String normalized;
    public String regionCode;
    public int type = 3;
    public String sortKey;
    public long checksum = -1;
    public byte[] photo;
    public boolean isEmail = false;
    public CharSequence label;
    public boolean formatted = false;

    public long checksumValue = -1;

    /**
     * Shared sentinel with both numbers "0" and its key preset to "0", so isEnabled can compare
     * against it without formatting.
     */
    public static final Contact EMPTY = new Contact("0", "0");
    static {
        EMPTY.sortKey = "0";
    }
    
    public Contact() {
        
    }
    
    public Contact(String rawNumber, String number) {
        this(-1, rawNumber, number);
    }
    
    public Contact(long contactId, long checksum, String rawNumber, String number, CharSequence label) {
        this(contactId, rawNumber, number);
        this.checksum  = checksum;
        this.label = label;
    }
    
    public Contact(long contactId, String rawNumber, String number) {
        this.contactId = contactId;
        this.rawNumber = rawNumber;
        this.number = number;
    }
    
    public boolean isPrivate() {
        return false;
    }
    public boolean isGroup() {
        return false;
    }
    public boolean isPlaceholder() {
        // isPrivate and isGroup return false in this class, so here a placeholder is any contact
        // whose number is null or empty.
        return !isPrivate() && !isGroup() && TextUtils.isEmpty(number);
    }
    
    public String getCountryCode() {
        if (regionCode == null) {
            regionCode = PhoneNumberHelper.getInstance().getCountryIso();
        }
        return regionCode;
    }
    
    public boolean isTeamContact() {
        return "Support Crew".equals(number);
    }
    /** The team pseudo-contact, under the name list and conversation code use for it. */
    public boolean isTextMessage() {
        return isTeamContact();
    }

    /** The team pseudo-contact, under the name the contact lookups use for it. */
    public boolean isTextraTeam() {
        return isTeamContact();
    }

    public boolean isMyNumber() {
        // Needs a non-null number, since it calls number.equals.
        return !isTeamContact() && number.equals(rawNumber);
    }
    
    public String getNumberForDisplay() {
        String nfk = getSortKey();
        String format = getFormatted();
        // A key of "+15551234567" against a normalized "15551234567" returns the key with its plus
        // sign. Otherwise the normalized form is returned.
        if (nfk.equals("+" + format)) {
            return nfk;
        }
        return format;
    }
    
    public String getNameOrNumber() {
        // Unformattable numbers, and numbers the helper cannot format (null result), are shown
        // exactly as stored.
        if (StringUtils.isUnformattable(number)) {
            return number;
        }
        String formattedForUI = PhoneNumberHelper.getInstance().formatNumber(number, getCountryCode());
        if (formattedForUI == null) {
            return number;
        }
        return formattedForUI;
    }
    
    /** The contact's name when one was found, else its number as shown to the user. */
    public String getDisplayName() {
        if (isTextMessage()) {
            return "Text Message";
        }
        // A rawNumber that is empty or equal to number means no separate name is known, so the
        // formatted number is shown instead.
        if (TextUtils.isEmpty(rawNumber) || rawNumber.equals(number)) {
            return getNameOrNumber();
        }
        return rawNumber;
    }

    public String getSortKey() {
        // Computed once and cached. Changing number later does not refresh the key, and
        // formatNumber also sets isEmail and formatted as side effects.
        if (sortKey == null) {
            sortKey = formatNumber(number, null);
        }
        return sortKey;
    }
    
    public int compareByKey(Contact contact) {
        // Contacts of different runtime classes always give -1. Otherwise sort keys are compared
        // lexically.
        if (getClass() != contact.getClass()) {
            return -1;
        }
        return getSortKey().compareTo(contact.getSortKey());
    }
    
    public String getFormatted() {
        return PhoneNumberHelper.getInstance().normalizeNumber(number);
    }
    
    public final String formatNumber(String formatted, FormatRequest formatter) {
        if (formatted == null) {
            return "";
        }
        // Anything containing '@' counts as an email. It is returned trimmed, skips number
        // formatting, and leaves the formatted flag unchanged.
        isEmail = formatted.contains("@");
        if (isEmail) {
            return formatted.trim();
        }

        String norm = null;
        if (formatter == null) {
            norm = PhoneNumberHelper.getInstance().formatAsKey(formatted, getCountryCode());
        } else {
            formatter.engine.format(formatted, formatter);
            norm = formatter.output.toString();
        }
        // formatted records whether formatting succeeded. On a null result the input is returned
        // unchanged.
        this.formatted = norm != null;
        
        return this.formatted ? norm : formatted;
    }

    @Override
    public int hashCode() {
        // Hashes the sort key, so the hash agrees with equals.
        final String key = getSortKey();
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Contact) {
            // Any Contact, including a subclass, equals this one when the sort keys match.
            if (((Contact) obj).getSortKey().equals(getSortKey())) { return true; }
        }
        return false;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        JSONer.appendHeader(this, sb, "=[");
        return JSONer.appendValueAndClose(sb.append(contactId).append(","+normalized).append(","+rawNumber).append(","+number).append(","+regionCode).append(",key="+getName()).append(",checksum="+checksumValue).append(",pic="), photo, "]");
    }

    public Contact copy() {
        // The copy keeps identity and formatting state. checksum, checksumValue, label and photo
        // stay at their defaults.
        Contact contact = new Contact(contactId, rawNumber, number);
        contact.regionCode = regionCode;
        contact.normalized = normalized;
        contact.sortKey = sortKey;
        contact.isEmail = isEmail;
        contact.formatted = formatted;
        contact.type = type;
        return contact;
    }
    
    @Override
    public String getId() {
        // The team contact maps to "Text Message", a contact whose rawNumber equals its number
        // maps to its display number, and any other contact maps to rawNumber.
        if (isTeamContact()) {
            return "Text Message";
        } else if (isMyNumber()) {
            return getNameOrNumber();
        } else {
            return rawNumber;
        }
    }
    
    @Override
    public boolean isEnabled() {
        // True only for a plain Contact whose key is "0". Subclasses always compare as -1 against
        // EMPTY.
        return this.compareByKey(EMPTY) == 0;
    }
    
    /** The key the contact's settings are stored under (the same as its name key). */
    public String getLookupKey() {
        return getName();
    }

    @Override
    public String getName() {
        // Key "+15551234567" yields "^+15551234567^".
        return "^" + getSortKey() + "^";
    }
}
