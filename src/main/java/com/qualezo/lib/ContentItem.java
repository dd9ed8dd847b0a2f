package com.qualezo.lib;

/**
 * One entry of ContentMessage's repeated field 2.
 */
public final class ContentItem extends OpaqueProtoMessage {
    private static final ContentItem[] EMPTY_ARRAY = new ContentItem[0];

    public static ContentItem[] emptyArray() {
        return EMPTY_ARRAY;
    }
}
