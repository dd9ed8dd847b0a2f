package com.qualezo.lib;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the touch events of a message list to the handlers registered on it, in the order they
 * were added (text selection in a bubble first of all). The first handler that takes an event
 * consumes it and the list does not see it.
 */
public class DataLoader {

    /** A handler that may take a touch of the list before the list itself. */
    public interface DataLoadListener {
        /** Whether the event was used up by this handler. */
        boolean handleTouch(MotionEvent event);
    }

    public final List<DataLoadListener> listeners = new ArrayList<>();

    public void add(DataLoadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void remove(DataLoadListener listener) {
        listeners.remove(listener);
    }

    /** Returns true when one of the handlers consumed the event. */
    public boolean dispatch(MotionEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i).handleTouch(event)) {
                return true;
            }
        }
        return false;
    }
}
