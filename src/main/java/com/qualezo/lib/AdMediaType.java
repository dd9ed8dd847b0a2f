package com.qualezo.lib;

/**
 * The kind of media an ad unit shows (see {@link BaseAdUnit#getMediaType()}).
 */
public enum AdMediaType {
    VIDEO
}
