package com.qualezo.lib;

import android.view.ViewGroup;

/**
 * Binds a screen to its toolbar: the ActionModeMenu placed in the screen's toolbar frame, made on
 * first use and the same on every later call.
 */
public class ActionBarBinder {
    public final ThemedActivity activity;
    public final ViewGroup frame;
    public ActionModeMenu menu;

    public ActionBarBinder(ThemedActivity activity, ViewGroup frame) {
        this.activity = activity;
        this.frame = frame;
    }

    public ActionModeMenu getMenu() {
        if (menu == null) {
            menu = new ActionModeMenu(activity, frame);
        }
        return menu;
    }

    public ActionModeMenu getActionModeMenu() {
        return getMenu();
    }

    public ActionModeMenu getActionMenu() {
        return getMenu();
    }
}
