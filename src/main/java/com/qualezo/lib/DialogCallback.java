package com.qualezo.lib;

/**
 * Marks a dialog fragment that asks the user for input: it is shown in the tooltip style and
 * always opens the keyboard (see CommonDialogFragment).
 */
public interface DialogCallback {
}
