package com.qualezo.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The body of a multimedia PDU: its parts in order, with look-ups by Content-ID and
 * Content-Location (the names a SMIL part refers to).
 */
public class ItemPayload {
    public final List<MmsPart> parts = new ArrayList<>();
    public final Map<String, MmsPart> byContentId = new HashMap<>();
    public final Map<String, MmsPart> byContentLocation = new HashMap<>();

    /** Indexes the part by its Content-ID and Content-Location; does not add it to {@link #parts}. */
    public void registerPart(MmsPart part) {
        byte[] id = part.getContentId();
        if (id != null) {
            byContentId.put(new String(id), part);
        }
        byte[] location = part.getContentLocation();
        if (location != null) {
            byContentLocation.put(new String(location), part);
        }
    }

    /** Adds the part at the end and indexes it. */
    public void addPart(MmsPart part) {
        registerPart(part);
        parts.add(part);
    }

    /** Inserts the part at the index and indexes it. */
    public void insertPart(int index, MmsPart part) {
        registerPart(part);
        parts.add(index, part);
    }

    public int getPartCount() {
        return parts.size();
    }

    public int size() {
        return parts.size();
    }

    public MmsPart getPart(int index) {
        return parts.get(index);
    }

    public MmsPart get(int index) {
        return parts.get(index);
    }

    public MmsPart getPartByContentId(String id) {
        return byContentId.get(id);
    }

    public MmsPart getPartByContentLocation(String location) {
        return byContentLocation.get(location);
    }
}
