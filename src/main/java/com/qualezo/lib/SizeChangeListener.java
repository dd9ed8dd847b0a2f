package com.qualezo.lib;

/** Hears a child view that asks for a new layout while its parent lays it out itself. */
public interface SizeChangeListener {
    void onChildRequestLayout();
}
