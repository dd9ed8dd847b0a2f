/*
 * Holds the parsed EXIF data of one image: its byte order, up to five IFDs indexed by IFD type,
 * thumbnail byte arrays and a header byte array. getIfd reads a slot only for a type that
 * ExifTag.isValidIfd accepts. equals compares all of this by content, checking each IFD's tags
 * field by field while skipping tags listed in ExifConstants.IGNORED_TAGS.
 */
package com.qualezo.lib;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * EXIF (Exchangeable image file format) metadata for an image.
 */
public class ImageMetadata
{

    static
    {
        // character code prefixes, built but not referenced
        byte[] asciiCode = {0x41, 0x53, 0x43, 0x49, 0x49, 0x0, 0x0, 0x0};
        byte[] jisCode = {0x4A, 0x49, 0x53, 0x0, 0x0, 0x0, 0x0, 0x0};
        byte[] unicodeCode = {0x55, 0x4E, 0x49, 0x43, 0x4F, 0x44, 0x45, 0x0};
    }

    public final ByteOrder byteOrder;
    /**
     * Slots stay null until filled; getIfd returns them by IFD type.
     */
    public final ExifIfd[] ifds = new ExifIfd[5];
    public final ArrayList<byte[]> thumbnails = new ArrayList<>();
    /**
     * Compared with Arrays.equals, so two null headers count as equal.
     */
    public byte[] header;

    public ImageMetadata(ByteOrder byteOrder)
    {
        this.byteOrder = byteOrder;
    }

    /**
     * Returns null for a type rejected by ExifTag.isValidIfd as well as for an empty slot.
     */
    public ExifIfd getIfd(int pIfdType)
    {
        if (ExifTag.isValidIfd(pIfdType))
            return ifds[pIfdType];
        return null;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null) return false;

        if (o instanceof ImageMetadata)
        {
            ImageMetadata imageMetadata = (ImageMetadata) o;
            // ByteOrder has only two shared instances, so a reference comparison is enough;
            // thumbnails must match in count and then pairwise, in order.
            if (imageMetadata.byteOrder != byteOrder || imageMetadata.thumbnails.size() != thumbnails.size() || !Arrays.equals(imageMetadata.header, header)) return false;
            for (int i = 0; i < thumbnails.size(); i++)
            {
                if (!Arrays.equals(imageMetadata.thumbnails.get(i), thumbnails.get(i))) return false;
            }
            for (int i = 0; i < 5; i++)
            {
                // oldIfd comes from the other object and newIfd from this one.
                ExifIfd oldIfd = imageMetadata.getIfd(i);
                ExifIfd newIfd = getIfd(i);
                // Slots that hold the same instance on both sides, or are null on both sides, are not
                // compared further.
                if (oldIfd != newIfd)
                {
                    // When only one side is null, match stays false and equals returns false.
                    boolean match = false;
                    if (oldIfd == newIfd)
                    {
                        match = true;
                    }
                    else if (newIfd != null && oldIfd != null)
                    {
                        // Tag counts are compared before ignored tags are skipped, so an ignored
                        // tag present on one side only still makes the IFDs differ.
                        match = newIfd.getId() == oldIfd.id && newIfd.getTagCount() == oldIfd.getTagCount();
                        if (match)
                        {
                            // Despite its name, oldTags holds the tags of this object's IFD; each
                            // one is looked up by id in the other IFD.
                            ExifTag[] oldTags = newIfd.tags.values().toArray(new ExifTag[newIfd.tags.size()]);
                            for (ExifTag oldTag : oldTags)
                            {
                                if (ExifConstants.IGNORED_TAGS.contains(oldTag.tagId)) continue;
                                ExifTag newTag = oldIfd.tags.get(oldTag.tagId);
                                match = newTag != null;
                                if (match)
                                {
                                    match = newTag.tagId == oldTag.tagId;
                                }
                                if (match)
                                {
                                    match = newTag.componentCount == oldTag.componentCount;
                                }
                                if (match)
                                {
                                    match = newTag.dataType == oldTag.dataType;
                                }
                                if (match)
                                {
                                    // long[], LongPair[] and byte[] values compare by content with
                                    // Arrays.equals, and an array value matches only an array of
                                    // the same type. Any other value uses its equals, and a null
                                    // value matches only a null value.
                                    if (oldTag.value != null)
                                    {
                                        if (newTag.value != null)
                                        {
                                            if (oldTag.value instanceof long[])
                                            {
                                                match = newTag.value instanceof long[] && Arrays.equals((long[]) oldTag.value, (long[]) newTag.value);
                                            }
                                            else
                                            {
                                                if (oldTag.value instanceof LongPair[])
                                                {
                                                    match = newTag.value instanceof LongPair[] && Arrays.equals((LongPair[]) oldTag.value, (LongPair[]) newTag.value);
                                                }
                                                else
                                                {

                                                    if (oldTag.value instanceof byte[])
                                                    {
                                                        match = newTag.value instanceof byte[] && Arrays.equals((byte[]) oldTag.value, (byte[]) newTag.value);
                                                    }
                                                    else
                                                    {
                                                        match = oldTag.value.equals(newTag.value);
                                                    }
                                                }
                                            }
                                        }
                                        else
                                        {
                                            match = false;
                                        }
                                    }
                                    else
                                    {

                                        match = newTag.value == null;
                                    }
                                }
                                // The first mismatched tag stops the scan and makes equals return
                                // false.
                                if (!match) break;
                            }


                        }
                    }
                    if (!match) return false;
                }
            }
            return true;
        }
        return false;

    }
}
