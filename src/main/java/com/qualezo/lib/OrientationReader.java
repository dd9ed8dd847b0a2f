package com.qualezo.lib;

/**
 * Names the lookup of an image's orientation (media-store column or EXIF data, see
 * {@link ImageMetadata2#getOrientation()}) in log lines.
 */
public final class OrientationReader {

    private OrientationReader() {
    }
}
