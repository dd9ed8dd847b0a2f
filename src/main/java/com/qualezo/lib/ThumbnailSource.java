package com.qualezo.lib;

/**
 * A {@link StreamSource} of image or attachment bytes that the thumbnail and file caches keep and
 * hand out (files, raw resources, contact photos, joined sources).
 */
public interface ThumbnailSource extends StreamSource {
}
