package com.qualezo.lib;

/**
 * One EXIF tag of an image directory (IFD): its id, data type, component count and value
 * (a Long, long[], {@link LongPair}[] for rationals, byte[] or String).
 */
public final class ExifTag {
    /** Number of IFD types: 0th, 1st, EXIF, GPS and interoperability. */
    public static final int IFD_COUNT = 5;

    public final short tagId;
    public final short dataType;
    public final int componentCount;
    public final Object value;

    public ExifTag(short tagId, short dataType, int componentCount, Object value) {
        this.tagId = tagId;
        this.dataType = dataType;
        this.componentCount = componentCount;
        this.value = value;
    }

    /** Whether the number names one of the {@link #IFD_COUNT} IFD types. */
    public static boolean isValidIfd(int ifdType) {
        return ifdType >= 0 && ifdType < IFD_COUNT;
    }

    @Override
    public String toString() {
        return "ExifTag[id=" + tagId + ",type=" + dataType + ",count=" + componentCount + "]";
    }
}
