// Stands in for net.simonvt.numberpicker.NumberPicker (android-numberpicker 1.0.0, served only as
// an apklib): the members the app calls, handing the work on to android.widget.NumberPicker.
package net.simonvt.numberpicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.Locale;

/** A number picker whose selection divider can be set; wraps the platform picker. */
public class NumberPicker extends FrameLayout {

    /** Called when the picker's value changes. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    /** Shows values with two digits ("07"); the library's getTwoDigitFormatter(). */
    public static final android.widget.NumberPicker.Formatter a = new android.widget.NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    };

    public final android.widget.NumberPicker picker;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new android.widget.NumberPicker(context);
        addView(picker, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        picker.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker p, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    public int getMinValue() {
        return picker.getMinValue();
    }

    public void setMinValue(int minValue) {
        picker.setMinValue(minValue);
    }

    public int getMaxValue() {
        return picker.getMaxValue();
    }

    public void setMaxValue(int maxValue) {
        picker.setMaxValue(maxValue);
    }

    public int getValue() {
        return picker.getValue();
    }

    public void setValue(int value) {
        picker.setValue(value);
    }

    public void setFormatter(android.widget.NumberPicker.Formatter formatter) {
        picker.setFormatter(formatter);
    }

    public void setDisplayedValues(String[] values) {
        picker.setDisplayedValues(values);
    }

    public void setOnLongPressUpdateInterval(long interval) {
        picker.setOnLongPressUpdateInterval(interval);
    }

    /**
     * The platform picker has no public setter before API 29; its private field is set where
     * present, else the divider stays the theme's.
     */
    public void setSelectionDivider(Drawable divider) {
        try {
            Field field = android.widget.NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(picker, divider);
            picker.invalidate();
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }
}
