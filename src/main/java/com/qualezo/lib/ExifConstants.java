package com.qualezo.lib;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * EXIF tag ids and a reader for the few tags the app needs (orientation and pixel size) from an
 * image stream.
 */
public final class ExifConstants {
    public static final int TAG_IMAGE_WIDTH = 0x0100;
    public static final int TAG_IMAGE_LENGTH = 0x0101;
    public static final int TAG_ORIENTATION = 0x0112;
    /** Offsets and lengths that change whenever a file is rewritten; comparisons skip them. */
    public static final int TAG_STRIP_OFFSETS = 0x0111;
    public static final int TAG_JPEG_INTERCHANGE_FORMAT = 0x0201;
    public static final int TAG_JPEG_INTERCHANGE_FORMAT_LENGTH = 0x0202;
    public static final int TAG_EXIF_IFD_POINTER = 0x8769;
    public static final int TAG_GPS_IFD_POINTER = 0x8825;

    public static final Set<Short> IGNORED_TAGS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            (short) TAG_STRIP_OFFSETS, (short) TAG_JPEG_INTERCHANGE_FORMAT,
            (short) TAG_JPEG_INTERCHANGE_FORMAT_LENGTH, (short) TAG_EXIF_IFD_POINTER,
            (short) TAG_GPS_IFD_POINTER)));

    private ExifInterface exif;

    /** Parses the EXIF data of the image stream; the stream is read but not closed. */
    public void read(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("No image stream");
        }
        exif = new ExifInterface(in);
    }

    /** The integer value of the tag, or null when the image has none or nothing was read. */
    public Integer getTagValue(int tag) {
        if (exif == null) {
            return null;
        }
        String name;
        switch (tag) {
            case TAG_ORIENTATION:
                name = ExifInterface.TAG_ORIENTATION;
                break;
            case TAG_IMAGE_WIDTH:
                name = ExifInterface.TAG_IMAGE_WIDTH;
                break;
            case TAG_IMAGE_LENGTH:
                name = ExifInterface.TAG_IMAGE_LENGTH;
                break;
            default:
                return null;
        }
        int value = exif.getAttributeInt(name, -1);
        return value == -1 ? null : value;
    }

    /** Clockwise rotation in degrees of an EXIF orientation value; flips and unknown values give 0. */
    public static int toRotationDegrees(short orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
