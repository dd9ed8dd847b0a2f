/*
 * Forwards window-state changes to a WindowStateImpl by casting each BaseListener argument to it.
 * setCheckedFlag and setModeValue act only when the value changes. They store the new value, send
 * message 13 or 12 to the worker's handler, then tell each callback. Every method returns true.
 */
package com.qualezo.lib;

public class WindowStateHandler implements Tag {
    public boolean applyFlag(BaseListener listener, boolean value) {
        ((WindowStateImpl)listener).applyFlag(value);
        return true;
    }

    public boolean setCheckedFlag(BaseListener listener, boolean value) {
        WindowStateImpl impl = (WindowStateImpl)listener;
        if (impl.checkedFlag != value) {
            impl.checkedFlag = value;
            // The flag travels as arg1: 1 for true, 0 for false.
            impl.worker.handler.obtainMessage(13, value ? 1 : 0, 0).sendToTarget();
            for (BaseListener.Callback callback: impl.listeners) {
                callback.onCheckedFlagChanged(value);
            }
        }
        return true;
    }

    public boolean applyTimed(BaseListener listener, int key, long delayMs) {
        ((WindowStateImpl)listener).applyTimed(key, delayMs);
        return true;
    }

    public boolean setModeValue(BaseListener listener, int value) {
        WindowStateImpl impl = (WindowStateImpl)listener;
        if (impl.modeValue != value) {
            impl.modeValue = value;
            // The new value travels as arg1; arg2 is unused and stays 0.
            impl.worker.handler.obtainMessage(12, value, 0).sendToTarget();
            for (BaseListener.Callback callback: impl.listeners) {
                callback.onModeValueChanged(value);
            }
        }
        return true;
    }
}
