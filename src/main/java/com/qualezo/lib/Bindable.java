package com.qualezo.lib;

/**
 * A presenter that is shown as a row of a list, through the view holder it made. Presenters name
 * the getter getViewHolder or getHolder; each forwards to the other, so one of them is overridden.
 */
public interface Bindable {

    default ComponentViewHolder<?> getViewHolder() {
        return getHolder();
    }

    default ComponentViewHolder<?> getHolder() {
        return getViewHolder();
    }
}
