package com.qualezo.lib;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;

/**
 * Stores and reads the content MIME types of an {@link EditorInfo}, falling back to its extras
 * on older platform versions.
 */
public final class EditorMimeTypes {

    /**
     * This shared zero-length array is returned in place of null, so callers never need a null
     * check.
     */
    public static final String[] EMPTY = new String[0];

    /**
     * Set the mime types for content that this editor is prepared to accept
     * and deal with.
     */
    public static void setContentMimeTypes(EditorInfo editorInfo,
                                           String[] mimeTypes) {
        // API 25 and later have a contentMimeTypes field. Older versions store the types in extras
        // under both the androidx and the support-library key, so a reader using either key finds
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            editorInfo.contentMimeTypes = mimeTypes;
        } else {
            // extras can be null on an EditorInfo, so a Bundle is created before writing.
            if (editorInfo.extras == null) {
                editorInfo.extras = new Bundle();
            }
            editorInfo.extras.putStringArray("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES", mimeTypes);
            editorInfo.extras.putStringArray("android.support.v13.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES", mimeTypes);
        }
    }

    /**
     * Return the MIME content types that this editor is prepared to deal with.
     *
     * @return Returns the MIME types that are accepted.
     * This will never return {@code null}.
     */
    public static
    String[] getContentMimeTypes(EditorInfo editorInfo) {
        // A missing field, missing extras or missing key all give EMPTY, so this never returns
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            String[] contentMimeTypes = editorInfo.contentMimeTypes;
            return contentMimeTypes == null ? EMPTY : contentMimeTypes;
        } else {
            if (editorInfo.extras == null) {
                return EMPTY;
            }

            String[] contentMimeTypes =
                    editorInfo.extras.getStringArray("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES");
            // The androidx key takes precedence, and the support-library key is only read when it
            // is absent.
            if (contentMimeTypes == null) {
                contentMimeTypes = editorInfo.extras.getStringArray(
                        "android.support.v13.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES");
            }
            return contentMimeTypes == null ? EMPTY : contentMimeTypes;
        }
    }

}
