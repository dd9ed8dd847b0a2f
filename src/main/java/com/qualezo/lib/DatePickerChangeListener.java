/*
 * Turns a change on the owner's day, month or year picker into a calendar step, then writes the
 * resulting date back to the owner and refreshes its pickers. Each step is applied starting from
 * the owner's minDate. The owner's ranges are recomputed and its listener is told only when a
 * listener is set.
 */
package com.qualezo.lib;

import net.simonvt.numberpicker.NumberPicker;

import java.util.Calendar;

public class DatePickerChangeListener implements NumberPicker.OnValueChangeListener {
    public final DatePickerDialogController owner;

    public DatePickerChangeListener(DatePickerDialogController datePickerDialogController) {
        this.owner = datePickerDialogController;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        // Resets the shared calendar to minDate, so each step below is added to minDate.
        this.owner.calendar.setTimeInMillis(this.owner.minDate.getTimeInMillis());
        if (numberPicker == this.owner.dayPicker) {
            int max = this.owner.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Wrapping past the end or start of the month moves to the next or previous day.
            if (oldValue == max && newValue == 1) {
                this.owner.calendar.add(Calendar.DAY_OF_MONTH, 1);
            } else if (oldValue == 1 && newValue == max) {
                this.owner.calendar.add(Calendar.DAY_OF_MONTH, -1);
            } else {
                // For example, moving from 10 to 13 adds 3 days; Calendar.add carries into the
                // month and year when needed.
                this.owner.calendar.add(Calendar.DAY_OF_MONTH, newValue - oldValue);
            }
        } else if (numberPicker == this.owner.monthPicker) {
            // Month values run from 0 to 11: wrapping from 11 to 0 adds one month, from 0 to 11
            // subtracts one, and otherwise the difference is added, e.g. 3 to 5 adds 2.
            if (oldValue == 11 && newValue == 0) {
                this.owner.calendar.add(Calendar.MONTH, 1);
            } else if (oldValue == 0 && newValue == 11) {
                this.owner.calendar.add(Calendar.MONTH, -1);
            } else {
                this.owner.calendar.add(Calendar.MONTH, newValue - oldValue);
            }
        } else if (numberPicker == this.owner.yearPicker) {
            this.owner.calendar.set(Calendar.YEAR, newValue);
        } else {
            throw new IllegalArgumentException();
        }
        // setDate gets the fields after Calendar.add has normalized them, so overflow across
        // months is already resolved.
        this.owner.setDate(this.owner.calendar.get(Calendar.YEAR), this.owner.calendar.get(Calendar.MONTH), this.owner.calendar.get(Calendar.DAY_OF_MONTH));
        this.owner.updatePickers();
        DatePickerDialogController.Listener listener = this.owner.listener;
        if (listener != null) {
            this.owner.updateDayRange();
            this.owner.updateMonthRange();
            this.owner.updateYearRange();
            ((DatePickerDialogListener) listener).onDateChanged();
        }
    }
}
