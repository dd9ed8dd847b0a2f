package com.qualezo.lib;

/** A date picker listener that is told each time the picked date changes. */
public interface DatePickerDialogListener extends DatePickerDialogController.Listener {
    void onDateChanged();
}
