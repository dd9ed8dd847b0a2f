package com.qualezo.lib;

import android.database.Cursor;

/**
 * The rows of the plus panel's photo gallery: column 0 is the file path of a photo. Row 0 is the
 * "launch gallery" cell, which the adapter draws without a thumbnail.
 */
public class GalleryItem extends BaseCursorWrapper {

    public GalleryItem(Cursor cursor) {
        super(cursor);
    }
}
