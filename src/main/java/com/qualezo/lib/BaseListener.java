package com.qualezo.lib;

/**
 * A window state that other parts watch: its {@link Callback}s hear when the checked flag or the
 * mode value changes.
 */
public interface BaseListener {
    /** Told of each change, after the new value is stored. */
    interface Callback {
        void onCheckedFlagChanged(boolean checked);

        void onModeValueChanged(int mode);
    }
}
