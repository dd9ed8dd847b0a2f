package com.qualezo.lib;

/**
 * Builds and follows an action mode bar (the bar of a selection): it fills the bar's buttons,
 * updates them as the selection changes and cleans up when the bar goes.
 */
public interface ActionModeProvider {
    ActionModeMenu createActionMode();

    void onActionModeDestroyed(ActionModeMenu menu);

    /** The selection changed to {@code numSelectedItems} of {@code listSize} items. */
    void onListChanged(ActionModeMenu menu, int numSelectedItems, long listSize, boolean alert);
}
