package com.qualezo.lib;

/**
 * Something a spring moves between hidden and shown. The shown test is named isAtEnd or isShowing;
 * each forwards to the other, so an implementation overrides one of them.
 */
public interface SpringToggle {

    /** Hears the toggle come to rest at either end. */
    interface SpringToggleListener {
        void onShown(SpringToggle toggle);

        void onHidden(SpringToggle toggle);
    }

    void show();

    void hide();

    /** Whether the toggle is shown or moving to be shown. */
    default boolean isAtEnd() {
        return isShowing();
    }

    default boolean isShowing() {
        return isAtEnd();
    }
}
