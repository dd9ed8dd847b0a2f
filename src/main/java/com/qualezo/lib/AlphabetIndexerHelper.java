package com.qualezo.lib;

import android.widget.AlphabetIndexer;

/**
 * Section index of a contact list sorted on one column: made before any rows exist (the cursor
 * is set with setCursor once loaded); until then every section is at position 0.
 */
public class AlphabetIndexerHelper extends AlphabetIndexer {

    public AlphabetIndexerHelper(int sortedColumnIndex, String alphabet) {
        super(null, sortedColumnIndex, alphabet);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return mDataCursor == null ? 0 : super.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return mDataCursor == null ? 0 : super.getSectionForPosition(position);
    }
}
