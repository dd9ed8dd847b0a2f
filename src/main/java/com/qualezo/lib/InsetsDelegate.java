package com.qualezo.lib;

/** Holds the listener that a view passes its system window insets on to. */
public class InsetsDelegate {
    public final InsetsListener listener;

    public InsetsDelegate(InsetsListener listener) {
        this.listener = listener;
    }

    /** Passes the insets on; does nothing without a listener. */
    public void dispatch(Insets insets) {
        if (listener != null) {
            listener.applyInsets(insets);
        }
    }
}
