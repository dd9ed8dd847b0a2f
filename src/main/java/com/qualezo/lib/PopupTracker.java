package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * The popups showing in the process, in the order they opened: each popup adds itself when shown
 * and removes itself when dismissed (see {@link PopupMenu2}).
 */
public final class PopupTracker {
    public static final PopupTracker instance = new PopupTracker();

    public final List<Object> open = new ArrayList<>();

    public static PopupTracker getInstance() {
        return instance;
    }

    /** Records a popup as showing; a popup already recorded is not counted twice. */
    public synchronized void add(Object popup) {
        if (!open.contains(popup)) {
            open.add(popup);
        }
    }

    public synchronized void remove(Object popup) {
        open.remove(popup);
    }

    /** Whether any popup is showing. */
    public synchronized boolean hasOpenPopup() {
        return !open.isEmpty();
    }

    @Override
    public String toString() {
        return "PopupTracker[open=" + open + "]";
    }
}
