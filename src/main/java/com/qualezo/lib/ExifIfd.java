package com.qualezo.lib;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One image file directory of EXIF data: its type id and its tags by tag id.
 */
public final class ExifIfd {
    public final int id;
    public final Map<Short, ExifTag> tags = new LinkedHashMap<>();

    public ExifIfd(int id) {
        if (!ExifTag.isValidIfd(id)) {
            throw new IllegalArgumentException("Invalid IFD type " + id);
        }
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getTagCount() {
        return tags.size();
    }

    /** Adds the tag, replacing one with the same id; returns the replaced tag or null. */
    public ExifTag setTag(ExifTag tag) {
        return tags.put(tag.tagId, tag);
    }
}
