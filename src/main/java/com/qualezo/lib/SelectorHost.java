package com.qualezo.lib;

/**
 * A screen that edits the settings of a set of recipients: the dialogs and rows it opens read and
 * write the records of its selection.
 */
public interface SelectorHost {
    /** The records of the recipients this screen edits. */
    PresenterHolder<?> getSelection();
}
