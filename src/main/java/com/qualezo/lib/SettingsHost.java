package com.qualezo.lib;

/** A screen whose settings rows live in one root view (see PreferenceScreen). */
public interface SettingsHost {
    /** The root view that holds the screen's list of rows. */
    ViewWrapper getOwner();
}
