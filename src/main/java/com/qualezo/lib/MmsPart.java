package com.qualezo.lib;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * One part of a multimedia PDU body: its part headers (keyed by the part header codes, e.g.
 * {@link #NAME} 0x97 and {@link #CHARSET} 0x81) and its data, held either as bytes or as a content
 * URI that is read when the PDU is encoded.
 */
public class MmsPart {
    public static final int CHARSET = 0x81;
    public static final int CONTENT_LOCATION = 0x8E;
    public static final int CONTENT_TYPE = 0x91;
    public static final int NAME = 0x97;
    public static final int FILENAME = 0x98;
    public static final int CONTENT_ID = 0xC0;
    public static final int CONTENT_DISPOSITION = 0xC5;
    public static final int TRANSFER_ENCODING = 0xC8;

    /** Part header code -> value: byte[] for text values, Integer for the charset. */
    public final Map<Integer, Object> headers = new HashMap<>();
    public byte[] data;
    public Uri dataUri;

    private byte[] bytes(int key) {
        Object v = headers.get(key);
        return v instanceof byte[] ? (byte[]) v : null;
    }

    private void putBytes(int key, byte[] value) {
        if (value == null) {
            headers.remove(key);
        } else {
            headers.put(key, value);
        }
    }

    /** @return the content type, e.g. "image/jpeg", or null */
    public String getContentType() {
        byte[] v = bytes(CONTENT_TYPE);
        return v == null ? null : new String(v);
    }

    public void setContentType(byte[] type) {
        putBytes(CONTENT_TYPE, type);
    }

    public byte[] getContentId() {
        return bytes(CONTENT_ID);
    }

    /** Sets the Content-ID; it is encoded within angle brackets when they are missing. */
    public void setContentId(byte[] id) {
        putBytes(CONTENT_ID, id);
    }

    public byte[] getContentLocation() {
        return bytes(CONTENT_LOCATION);
    }

    public void setContentLocation(byte[] location) {
        putBytes(CONTENT_LOCATION, location);
    }

    public byte[] getName() {
        return bytes(NAME);
    }

    public void setName(byte[] name) {
        putBytes(NAME, name);
    }

    public byte[] getFilename() {
        return bytes(FILENAME);
    }

    /** Same as {@link #getFilename()}. */
    public byte[] getFileName() {
        return getFilename();
    }

    public void setFilename(byte[] filename) {
        putBytes(FILENAME, filename);
    }

    /** @return the MIBenum of the text charset, 0 when none is given */
    public int getCharset() {
        Object v = headers.get(CHARSET);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public void setCharset(int charset) {
        headers.put(CHARSET, charset);
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MmsPart[" + getContentType() + (getContentLocation() == null ? "" : " " + new String(getContentLocation())) + "]";
    }
}
