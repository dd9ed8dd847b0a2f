/*
 * Drives an hour picker, a minute picker and an AM/PM control inflated into a container, starting
 * from the current time in App.locale. The hour picker's range and padding come from the system
 * time pattern. Edits keep the isPm flag in step: a minute wrap carries into the hour, and
 * crossing between 11 and 12 flips the flag. getHour combines the picker value and the flag into a
 * 0–23 hour, which setHour reverses. Each change reaches the listener through notifyChanged.
 */
package com.qualezo.lib;

import android.graphics.drawable.ShapeDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

public class TimePickerView {
    public final ViewGroup container;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final Button amPmButton;
    public final NumberPicker amPmPicker;
    public final String[] amPmStrings;
    public boolean is24HourView;
    public boolean isPm;
    public Calendar calendar;
    public OnTimeChangedListener listener;
    public char hourFormatChar;
    public boolean useZeroPadding;
    public Locale locale;

    public TimePickerView(ThemedActivity activity, View container) {
        this.container = (ViewGroup) container;
        Locale newLocale = App.locale;
        // locale is still null here, so the calendar is always created during construction.
        if (!newLocale.equals(locale)) {
            locale = newLocale;
            calendar = Calendar.getInstance(newLocale);
        }
        LayoutInflater.from(container.getContext()).inflate(R.layout.picker_time, this.container, true);
        ShapeDrawable blankDivider = CommonUtils2.createRectDrawable();
        blankDivider.getPaint().setColor(activity.getActionBarDelegate().getResult().accentColor);
        hourPicker = (NumberPicker) container.findViewById(R.id.hour);
        hourPicker.setOnValueChangedListener((spinner, oldVal, newVal) -> {
            if (!is24HourView) {
                // In 12-hour mode, stepping either way between 11 and 12 flips isPm.
                if (oldVal == 11 && newVal == 12 || oldVal == 12 && newVal == 11) {
                    isPm = !isPm;
                    updateAmPmView();
                }
            }
            notifyChanged();
        });
        hourPicker.setSelectionDivider(blankDivider);

        minutePicker = (NumberPicker) container.findViewById(R.id.minute);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setOnLongPressUpdateInterval(100);
        minutePicker.setFormatter(NumberPicker.a);
        minutePicker.setOnValueChangedListener((spinner, oldVal, newVal) -> {
            final int minValue = minutePicker.getMinValue();
            final int maxValue = minutePicker.getMaxValue();
            // A wrap from 59 to 0 adds an hour, and one from 0 to 59 removes one. In 12-hour mode,
            // reaching 12 going up or 11 going down also flips isPm, as in 11:59 to 12:00.
            if (oldVal == maxValue && newVal == minValue) {
                int nextHour = hourPicker.getValue() + 1;
                if (!is24HourView && nextHour == 12) {
                    isPm = !isPm;
                    updateAmPmView();
                }
                hourPicker.setValue(nextHour);
            } else if (oldVal == minValue && newVal == maxValue) {
                int nextHour = hourPicker.getValue() - 1;
                if (!is24HourView && nextHour == 11) {
                    isPm = !isPm;
                    updateAmPmView();
                }
                hourPicker.setValue(nextHour);
            }
            notifyChanged();
        });
        minutePicker.setSelectionDivider(blankDivider);

        amPmStrings = new DateFormatSymbols().getAmPmStrings();

        View amPmView = container.findViewById(R.id.amPm);
        // The layout decides the control: exactly one of amPmButton and amPmPicker is set, and
        // updateAmPmView tests amPmPicker for null to choose between them.
        if (amPmView instanceof Button) {
            amPmPicker = null;
            amPmButton = (Button) amPmView;
            amPmButton.setOnClickListener(v -> {
                v.requestFocus();
                isPm = !isPm;
                updateAmPmView();
                notifyChanged();
            });
        } else {
            amPmButton = null;
            amPmPicker = (NumberPicker) amPmView;
            amPmPicker.setMinValue(0);
            amPmPicker.setMaxValue(1);
            amPmPicker.setDisplayedValues(amPmStrings);
            // With only the values 0 and 1, any change is a switch, so the flag is flipped rather
            // than read from newVal.
            amPmPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
                picker.requestFocus();
                isPm = !isPm;
                updateAmPmView();
                notifyChanged();
            });
        }

        // detectHourFormat must run before updateHourRange, which reads hourFormatChar and
        // useZeroPadding. is24HourView must be set before the range and the AM/PM view are chosen.
        detectHourFormat();
        is24HourView = DateFormat.is24HourFormat(container.getContext());
        updateHourRange();
        updateAmPmView();
        // The no-op listener is installed before the initial setHour, which notifies through
        // notifyChanged.
        listener = NO_OP_LISTENER;
        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        final int currentMinute = calendar.get(Calendar.MINUTE);
        // The minute is set only when it differs, so an unchanged minute sends no second
        // notification.
        if (currentMinute != getMinute()) {
            minutePicker.setValue(currentMinute);
            notifyChanged();
        }
    }

    public final void notifyChanged() {
        if (listener != null) {
            listener.onTimeChanged(TimePickerView.this, getHour(), getMinute());
        }
    }

    public final void updateAmPmView() {
        if (is24HourView) {
            if (amPmPicker != null) {
                amPmPicker.setVisibility(View.GONE);
            } else {
                amPmButton.setVisibility(View.GONE);
            }
        } else {
            // isPm true selects index 0 of amPmStrings and false selects index 1, the same indices
            // the picker holds.
            int val = isPm ? 0 : 1;
            if (amPmPicker != null) {
                amPmPicker.setValue(val);
                amPmPicker.setVisibility(View.VISIBLE);
            } else {
                amPmButton.setText(amPmStrings[val]);
                amPmButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void updateHourRange() {
        // In 24-hour mode, pattern letter k gives 1–24 and any other letter 0–23. In 12-hour mode,
        // K gives 0–11 and any other letter 1–12.
        if (is24HourView) {
            if (hourFormatChar == 'k') {
                hourPicker.setMinValue(1);
                hourPicker.setMaxValue(24);
            } else {
                hourPicker.setMinValue(0);
                hourPicker.setMaxValue(23);
            }
        } else {
            if (hourFormatChar == 'K') {
                hourPicker.setMinValue(0);
                hourPicker.setMaxValue(11);
            } else {
                hourPicker.setMinValue(1);
                hourPicker.setMaxValue(12);
            }
        }
        // Zero padding uses the same formatter as the minute picker; null shows plain numbers.
        hourPicker.setFormatter(useZeroPadding ? NumberPicker.a : null);
    }

    public Integer getHour() {
        int currentHour = this.hourPicker.getValue();
        // In 12-hour mode, with isPm true, 12 gives 0 and 5 gives 5; with it false, 12 gives 12
        // and 3 gives 15.
        if (this.is24HourView) {
            return currentHour;
        } else if (this.isPm) {
            return currentHour % 12;
        } else {
            return currentHour % 12 + 12;
        }
    }

    public final void detectHourFormat() {
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.getTimeFormat(container.getContext());
        String formatPattern = format.toPattern();
        int pattIdx, pattLen, c;

        useZeroPadding = false;
        // Takes the first hour letter, so "HH:mm" yields H with padding and "h:mm a" yields h
        // without. A pattern with no hour letter leaves hourFormatChar unchanged.
        for (pattIdx = 0, pattLen = formatPattern.length(); pattIdx < pattLen; pattIdx++) {
            c = formatPattern.charAt(pattIdx);
            if (c == 'H' || c == 'h' || c == 'K' || c == 'k') {
                hourFormatChar = (char) c;
                // If the next character in the pattern text is the same, then
                // assume a zero-padding formatter.
                if ((pattIdx + 1) < pattLen && c == formatPattern.charAt(pattIdx + 1)) {
                    useZeroPadding = true;
                }
                break;
            }
        }
    }

    public void setHour(Integer hour) {
        setHourInternal(hour, true);
    }

    public final void setHourInternal(int hour, boolean notifyListener) {
        // Returns without notifying when the hour already matches getHour.
        if (hour == getHour()) {
            return;
        }
        if (!is24HourView) {
            // Reverses getHour: 15 becomes 3 and 12 stays 12, both with isPm false; 0 becomes 12
            // and 5 stays 5, both with isPm true.
            if (hour >= 12) {
                isPm = false;
                if (hour > 12) {
                    hour -= 12;
                }
            } else {
                isPm = true;
                if (hour == 0) {
                    hour = 12;
                }
            }
            updateAmPmView();
        }
        hourPicker.setValue(hour);
        if (notifyListener) {
            notifyChanged();
        }
    }

    public Integer getMinute() {
        return minutePicker.getValue();
    }

    public interface OnTimeChangedListener {

        void onTimeChanged(TimePickerView view, int hourOfDay, int minute);

    }

    /**
     * Default listener, so notifyChanged has a target until a caller sets one.
     */
    public static final OnTimeChangedListener NO_OP_LISTENER = (view, hourOfDay, minute) -> {
    };
}
