package com.qualezo.lib;

import android.content.Context;
import android.widget.LinearLayout;

import net.simonvt.numberpicker.NumberPicker;

import java.util.Calendar;

/**
 * Day, month and year pickers for one date. {@link #minDate} holds the date shown (never before
 * {@link #lowerBound}); {@link #calendar} is the scratch calendar that DatePickerChangeListener
 * applies a picker's change to.
 */
public class DatePickerDialogController {

    /** Told after the user changed the date. */
    public interface Listener {
    }

    public final Calendar calendar = Calendar.getInstance();
    public final Calendar minDate = Calendar.getInstance();
    /** The earliest date that may be picked; null for none. */
    public Calendar lowerBound;
    public int yearSpan = 10;
    public final NumberPicker dayPicker;
    public final NumberPicker monthPicker;
    public final NumberPicker yearPicker;
    public final LinearLayout view;
    public Listener listener;

    public DatePickerDialogController(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        dayPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        yearPicker = new NumberPicker(context);
        view.addView(dayPicker);
        view.addView(monthPicker);
        view.addView(yearPicker);
        DatePickerChangeListener changeListener = new DatePickerChangeListener(this);
        dayPicker.setOnValueChangedListener(changeListener);
        monthPicker.setOnValueChangedListener(changeListener);
        yearPicker.setOnValueChangedListener(changeListener);
        updateDayRange();
        updateMonthRange();
        updateYearRange();
        updatePickers();
    }

    /** Sets the shown date; a date before {@link #lowerBound} is raised to it. */
    public void setDate(int year, int month, int day) {
        minDate.clear();
        minDate.set(year, month, day);
        if (lowerBound != null && minDate.before(lowerBound)) {
            minDate.setTimeInMillis(lowerBound.getTimeInMillis());
        }
    }

    public void updatePickers() {
        updateDayRange();
        yearPicker.setValue(minDate.get(Calendar.YEAR));
        monthPicker.setValue(minDate.get(Calendar.MONTH));
        dayPicker.setValue(minDate.get(Calendar.DAY_OF_MONTH));
    }

    /** Days run from 1 to the length of the shown month. */
    public void updateDayRange() {
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(minDate.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void updateMonthRange() {
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
    }

    /** From the lower bound's year (or the shown year) to {@link #yearSpan} years later. */
    public void updateYearRange() {
        int first = lowerBound != null ? lowerBound.get(Calendar.YEAR) : minDate.get(Calendar.YEAR);
        yearPicker.setMinValue(Math.min(first, minDate.get(Calendar.YEAR)));
        yearPicker.setMaxValue(Math.max(first, minDate.get(Calendar.YEAR)) + yearSpan);
    }
}
