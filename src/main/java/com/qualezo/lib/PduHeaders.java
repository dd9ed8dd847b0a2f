package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The header fields of an MMS PDU (WAP-209 / OMA MMS encapsulation), keyed by their field codes
 * (0x81 BCC ... 0x98 transaction id ...). Values are kept by kind: octets and short integers as
 * Integer, dates and sizes as Long, text strings as byte[], encoded strings as {@link Displayable},
 * and the address lists (TO, CC, BCC) as Displayable[].
 */
public class PduHeaders {
    public static final int BCC = 0x81;
    public static final int CC = 0x82;
    public static final int CONTENT_LOCATION = 0x83;
    public static final int CONTENT_TYPE = 0x84;
    public static final int DATE = 0x85;
    public static final int DELIVERY_REPORT = 0x86;
    public static final int DELIVERY_TIME = 0x87;
    public static final int EXPIRY = 0x88;
    public static final int FROM = 0x89;
    public static final int MESSAGE_CLASS = 0x8A;
    public static final int MESSAGE_ID = 0x8B;
    public static final int MESSAGE_TYPE = 0x8C;
    public static final int MMS_VERSION = 0x8D;
    public static final int MESSAGE_SIZE = 0x8E;
    public static final int PRIORITY = 0x8F;
    public static final int READ_REPORT = 0x90;
    public static final int REPORT_ALLOWED = 0x91;
    public static final int RESPONSE_STATUS = 0x92;
    public static final int RESPONSE_TEXT = 0x93;
    public static final int SENDER_VISIBILITY = 0x94;
    public static final int STATUS = 0x95;
    public static final int SUBJECT = 0x96;
    public static final int TO = 0x97;
    public static final int TRANSACTION_ID = 0x98;
    public static final int RETRIEVE_STATUS = 0x99;
    public static final int RETRIEVE_TEXT = 0x9A;
    public static final int READ_STATUS = 0x9B;

    public static final int VALUE_YES = 0x80;
    public static final int VALUE_NO = 0x81;

    /** Field code -> value, in field order. */
    public final Map<Integer, Object> values = new TreeMap<>();

    public boolean has(int field) {
        return values.containsKey(field);
    }

    public void remove(int field) {
        values.remove(field);
    }

    /** @return the octet (or short integer) value, 0 when absent */
    public int getOctet(int field) {
        Object v = values.get(field);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public void setOctet(int value, int field) {
        values.put(field, value);
    }

    /** Same as {@link #setOctet}: a small integer value such as the MMS version. */
    public void setInt(int value, int field) {
        setOctet(value, field);
    }

    /** @return the long value (date, size, expiry), -1 when absent */
    public long getLong(int field) {
        Object v = values.get(field);
        return v instanceof Number ? ((Number) v).longValue() : -1L;
    }

    /** The long value cut to an int (dates in seconds fit until 2038); -1 when absent. */
    public int getInt(int field) {
        return (int) getLong(field);
    }

    public void setLong(long value, int field) {
        values.put(field, value);
    }

    /** @return the text-string value's bytes (an encoded string gives its bytes), or null */
    public byte[] getTextBytes(int field) {
        Object v = values.get(field);
        if (v instanceof byte[]) {
            return (byte[]) v;
        }
        if (v instanceof Displayable) {
            return ((Displayable) v).getTextBytes();
        }
        return null;
    }

    /** Same as {@link #getTextBytes}. */
    public byte[] getBytes(int field) {
        return getTextBytes(field);
    }

    /** Sets a text-string value; null removes the field. */
    public void setTextBytes(byte[] value, int field) {
        if (value == null) {
            values.remove(field);
        } else {
            values.put(field, value);
        }
    }

    /** Same as {@link #setTextBytes}. */
    public void setText(byte[] value, int field) {
        setTextBytes(value, field);
    }

    /** Same as {@link #setTextBytes}. */
    public void setBytes(byte[] value, int field) {
        setTextBytes(value, field);
    }

    /** Same as {@link #setTextBytes}. */
    public void setTextString(byte[] value, int field) {
        setTextBytes(value, field);
    }

    /** @return the encoded-string value (the first one of a list), or null */
    public Displayable getValue(int field) {
        Object v = values.get(field);
        if (v instanceof Displayable) {
            return (Displayable) v;
        }
        if (v instanceof Displayable[]) {
            Displayable[] list = (Displayable[]) v;
            return list.length == 0 ? null : list[0];
        }
        if (v instanceof byte[]) {
            return new Displayable(CharacterSets.ISO_8859_1, (byte[]) v);
        }
        return null;
    }

    /** Same as {@link #getValue}. */
    public Displayable getEncodedText(int field) {
        return getValue(field);
    }

    /** Same as {@link #getValue}. */
    public Displayable getHeader(int field) {
        return getValue(field);
    }

    /** Sets an encoded-string value; null removes the field. */
    public void setValue(Displayable value, int field) {
        if (value == null) {
            values.remove(field);
        } else {
            values.put(field, value);
        }
    }

    /** Same as {@link #setValue}. */
    public void putHeader(Displayable value, int field) {
        setValue(value, field);
    }

    /** @return the list of encoded strings (e.g. the TO addresses), or null */
    public Displayable[] getEncodedStrings(int field) {
        Object v = values.get(field);
        if (v instanceof Displayable[]) {
            return (Displayable[]) v;
        }
        if (v instanceof Displayable) {
            return new Displayable[] {(Displayable) v};
        }
        return null;
    }

    public void setEncodedStrings(Displayable[] value, int field) {
        if (value == null) {
            values.remove(field);
        } else {
            values.put(field, value.clone());
        }
    }

    /** Adds one more value to a list field such as TO. */
    public void appendEncodedString(Displayable value, int field) {
        ArrayList<Displayable> list = new ArrayList<>();
        Displayable[] old = getEncodedStrings(field);
        if (old != null) {
            java.util.Collections.addAll(list, old);
        }
        list.add(value);
        values.put(field, list.toArray(new Displayable[0]));
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("PduHeaders{");
        for (Map.Entry<Integer, Object> e : values.entrySet()) {
            b.append(' ').append(Integer.toHexString(e.getKey())).append('=');
            Object v = e.getValue();
            if (v instanceof byte[]) {
                b.append(new String((byte[]) v));
            } else if (v instanceof Displayable[]) {
                b.append(java.util.Arrays.toString((Displayable[]) v));
            } else {
                b.append(v);
            }
        }
        return b.append(" }").toString();
    }
}
